/*
 * Runs one of many small UI, coroutine, navigation and storage actions through a single invoke().
 * The constructor stores kind and payload, and invoke() switches on kind and casts payload to the
 * type that branch needs. Some branches return payload or a value read from it, while others
 * change it and return Unit. Kinds 0 to 21 each have a case, and every other kind falls to the
 * default, which writes to an Invalidator signal. The largest branch, kind 19, collects classpath
 * roots from plain directories and from jar files whose zip central directory it parses itself.
 * Every throwable, checked or not, leaves invoke() unwrapped through sneakyThrow.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jdk7.AutoCloseableKt;
import kotlinx.coroutines.CoroutineScopeKt;
import androidx.compose.runtime.State;

import android.content.Context;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class ComposeTask extends LambdaImpl implements ValueSupplier {
    /**
     * Chooses the branch in invoke(); values outside 0 to 21 reach the default branch.
     */
    public final int kind;
    /**
     * Cast in invoke() to the type the chosen branch expects; a mismatched type raises
     * ClassCastException, which leaves through the outer catch unchanged.
     */
    public final Object payload;

    public ComposeTask(int i, Object obj) {
        super(0);
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public final Object invoke() {
        Object result;
        // The try around the whole switch sends every throwable through sneakyThrow, including
        // checked ones from getResources, toURI and the zip reader.
        try {
            final int i = this.kind;
            final Unit unit = Unit.INSTANCE;
            Object payload = this.payload;
            switch (i) {
                case 0:
                    // Cancels the owner's coroutine scope with no cause.
                    CoroutineScopeKt.cancel(((ScopeOwner) payload).scope, null);
                    return unit;
                case 1:
                    // Does nothing and returns Unit; the payload is not read.
                    return unit;
                case 2:
                    PhaseTransition transition = (PhaseTransition) payload;
                    // True only when both the current phase and the target phase are PostExit;
                    // either one alone gives false.
                    return Boolean.valueOf(transition.currentPhase() == TransitionPhase.PostExit
                            && transition.targetPhase.getValue() == TransitionPhase.PostExit);
                case 3:
                    // Cases 3, 6 and 14 hand back the payload or its stored value without changing
                    // it.
                    return (PositionedState) payload;
                case 4:
                    ViewOwner viewOwner = (ViewOwner) payload;
                    // Picks between metrics read straight from the view and a MetricPair built
                    // from a value converted through the metrics of the view's context.
                    if (PackedLongs.equal(0L, 0L)) {
                        result = ViewMetrics.fromView(viewOwner.view);
                    } else {
                        long converted = ContextMetrics.of(viewOwner.view.getContext()).convert(UnitValues.pack(0L));
                        result = new MetricPair(0L, converted);
                    }
                    return result;
                case 5:
                    ((Releasable) payload).release();
                    return unit;
                case 6:
                    return (List) payload;
                case 7:
                    try {
                        // lets the catch below compile; the supplier may throw it undeclared
                        if (false) {
                            throw (SSLPeerUnverifiedException) null;
                        }
                        result = (List) ((ValueSupplier) payload).invoke();
                    } catch (SSLPeerUnverifiedException unverified) {
                        result = EmptyList.INSTANCE;
                    }
                    return result;
                case 8:
                    Context context = ((View) ((ViewTarget) payload).target).getContext();
                    // Looks up the input method service by its string name, using the context of
                    // the target cast to View.
                    Object systemService = context.getSystemService("input_method");
                    return (InputMethodManager) systemService;
                case 9:
                    UiNodeDelegate nodeDelegate = ((UiNode) payload).delegate;
                    // Marks children dirty on the measure pass and, when a lookahead pass exists,
                    // on that pass too, so both passes see the change.
                    nodeDelegate.measurePass.childrenDirty = true;
                    LookaheadPass lookahead = nodeDelegate.lookaheadPass;
                    if (lookahead != null) {
                        lookahead.childrenDirty = true;
                    }
                    return unit;
                case 10:
                    TrackedScope trackedScope = (TrackedScope) payload;
                    // Cancels the job only once active reads false; a null job is skipped.
                    if (!((Boolean) trackedScope.active.getValue()).booleanValue()) {
                        Cancellable job = trackedScope.job;
                        if (job != null) {
                            job.cancel();
                        }
                    }
                    return unit;
                case 11:
                    ValuesStore store = (ValuesStore) ((StoreOwner) payload).holder.store;
                    // A disposed store is left untouched. Otherwise a second entry calls
                    // Errors.report before prepare runs, and entered is set only after prepare
                    // returns.
                    if (!store.disposed) {
                        if (store.entered) {
                            Errors.report("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?");
                        }
                        store.prepare();
                        store.entered = true;
                    }
                    return unit;
                case 12:
                    // Creates a map camera helper, using the payload as the Context.
                    return MapCameraHelper.create((Context) payload);
                case 13:
                    List list = (List) ((State) payload).getValue();
                    ArrayList composables = new ArrayList();
                    // Keeps the back stack order; an empty stack, or one with no matching
                    // navigator name, yields a new empty list.
                    for (Object entry : list) {
                        if (Equality.areEqual(((BackStackItem) entry).destination.navigatorName, "composable")) {
                            composables.add(entry);
                        }
                    }
                    return composables;
                case 14:
                    return ((ValueBox) payload).value;
                case 15:
                    return ((ComputedValue) payload).compute();
                case 16:
                    NodeCoordinates coordinates = PopupHost.coordinatesOf((PopupHost) payload);
                    // TRUE only when the coordinates exist and are attached and the popup content
                    // size is known; any missing piece gives FALSE.
                    if (!(coordinates != null && coordinates.isAttached()) || ((PopupHost) payload).getPopupContentSize_bOM6tXw() == null) {
                        return Boolean.FALSE;
                    }
                    return Boolean.TRUE;
                case 17:
                    File file = (File) ((FileSupplier) payload).invoke();
                    String name = file.getName();
                    int dotIndex = TextSearch.lastIndexOf(name, '.', 0, 6);
                    // The extension is the text after the last dot, or empty when there is no dot:
                    // settings.preferences_pb gives preferences_pb, while settings gives an empty
                    // string and fails the check.
                    String substring = dotIndex == -1 ? "" : name.substring(dotIndex + 1, name.length());
                    if (!Equality.areEqual(substring, "preferences_pb")) {
                        // Reports the mismatch through Messages.fileError; the null return is
                        // reached only if that call returns.
                        Messages.fileError(file, " does not match required extension for Preferences file: preferences_pb", "File extension for file: ");
                        return null;
                    }
                    String separator = FsPath.SEPARATOR;
                    File absoluteFile = file.getAbsoluteFile();
                    // The path is built from the absolute file, so a relative file from the
                    // supplier is resolved against the working directory.
                    return PathFactory.fromFile(absoluteFile);
                case 18:
                    PositionDispatcher dispatcher = (PositionDispatcher) payload;
                    // Clears pending before dispatching; the trace section is closed in finally
                    // even when dispatch throws.
                    dispatcher.pending = null;
                    Trace.beginSection("OnPositionedDispatch");
                    try {
                        dispatcher.dispatch();
                        return unit;
                    } finally {
                        Trace.endSection();
                    }
                case 19:
                    ClasspathResources classpath = (ClasspathResources) payload;
                    ClassLoader classLoader = classpath.classLoader;
                    BaseFileSystem fileSystem = classpath.fileSystem;
                    // Resources under the empty name list the classloader's root locations; only
                    // file URLs become directory roots, and the others are dropped.
                    Enumeration<URL> resources = classLoader.getResources("");
                    ArrayList directoryUrls = Collections.list(resources);
                    ArrayList directoryRoots = new ArrayList();
                    for (Object resource : directoryUrls) {
                        URL url = (URL) resource;
                        RootEntry directoryRoot;
                        if (!Equality.areEqual(url.getProtocol(), "file")) {
                            directoryRoot = null;
                        } else {
                            String pathSeparator = FsPath.SEPARATOR;
                            // toURI can throw the checked URISyntaxException, which leaves through
                            // the outer catch.
                            directoryRoot = new RootEntry(fileSystem, PathFactory.fromFile(new File(url.toURI())));
                        }
                        if (directoryRoot != null) {
                            directoryRoots.add(directoryRoot);
                        }
                    }
                    // Each jar on the classpath is found through its manifest; manifests whose URL
                    // does not start with jar:file: are skipped.
                    Enumeration<URL> manifests = classLoader.getResources("META-INF/MANIFEST.MF");
                    ArrayList manifestUrls = Collections.list(manifests);
                    ArrayList archiveRoots = new ArrayList();
                    for (Object manifest : manifestUrls) {
                        URL manifestUrl = (URL) manifest;
                        String location = manifestUrl.toString();
                        RootEntry archiveRoot = null;
                        if (TextMatch.startsWith(location, "jar:file:", false)) {
                            int lastIndexOf = location.lastIndexOf("!", location.length() - 1);
                            if (lastIndexOf != -1) {
                                // Drops the jar: prefix and everything from the last '!' on:
                                // jar:file:/x/lib.jar!/META-INF/MANIFEST.MF gives file:/x/lib.jar.
                                // A manifest URL without '!' yields no root.
                                String archiveFile = location.substring(4, lastIndexOf);
                                String pathSeparator = FsPath.SEPARATOR;
                                FsPath archivePath = PathFactory.fromFile(new File(URI.create(archiveFile)));
                                // The handle is closed on the success path and, through
                                // closeFinally, when parsing fails; each reader below follows the
                                // same pattern.
                                ReadHandle handle = fileSystem.openReadOnly(archivePath);
                                ArchiveFileSystem archive;
                                try {
                                    long fileSize = handle.size();
                                    // Under the zip format the end record is at least 22 bytes, so
                                    // a shorter file cannot be a zip.
                                    long scanOffset = fileSize - 22L;
                                    if (scanOffset < 0L) {
                                        throw new IOException("not a zip: size=" + handle.size());
                                    }
                                    // The backward scan stops 65558 bytes from the end, which is
                                    // the 22-byte record plus the largest 16-bit comment of 65535
                                    // bytes. For a 100000-byte file it covers offsets 99978 down
                                    // to 34442.
                                    long stopOffset = Math.max(fileSize - 65558L, 0L);
                                    ByteReader reader;
                                    int diskNumber;
                                    int directoryDisk;
                                    long diskEntries;
                                    long totalEntries;
                                    // scans backwards for the end of central directory record
                                    while (true) {
                                        reader = new ByteReader(handle.source(scanOffset));
                                        try {
                                            // On a match the four 16-bit counts are masked to
                                            // unsigned values, and the loop breaks with reader
                                            // still open because the rest of the record is read
                                            // below.
                                            if (reader.readIntLe() == 101010256) {
                                                diskNumber = reader.readShortLe() & 0xffff;
                                                directoryDisk = reader.readShortLe() & 0xffff;
                                                diskEntries = reader.readShortLe() & 0xffff;
                                                totalEntries = reader.readShortLe() & 0xffff;
                                                break;
                                            }
                                        } catch (Throwable failure) {
                                            reader.close();
                                            throw failure;
                                        }
                                        reader.close();
                                        // Each miss closes its reader and steps back one byte.
                                        scanOffset += -1L;
                                        if (scanOffset < stopOffset) {
                                            throw new IOException("not a zip: end of central directory signature not found");
                                        }
                                    }
                                    IdRange directory;
                                    int commentLength;
                                    try {
                                        // Archives split over several disks are rejected: both
                                        // disk numbers must be zero, and the entry count on this
                                        // disk must equal the total.
                                        if (diskEntries != totalEntries || diskNumber != 0 || directoryDisk != 0) {
                                            throw new IOException("unsupported zip: spanned");
                                        }
                                        // Skips the 4-byte central directory size, then reads the
                                        // directory's start offset as an unsigned 32-bit value.
                                        reader.skip(4L);
                                        long directoryStart = reader.readIntLe() & 0xffffffffL;
                                        commentLength = reader.readShortLe() & 0xffff;
                                        directory = new IdRange(commentLength, diskEntries, directoryStart);
                                        // Consumes the archive comment; its text is not kept.
                                        reader.readText(commentLength);
                                    } catch (Throwable failure) {
                                        reader.close();
                                        throw failure;
                                    }
                                    reader.close();
                                    // a zip64 locator, if present, sits just before the end record
                                    long locatorOffset = scanOffset - 20L;
                                    // Checked only when the end record starts more than 20 bytes
                                    // into the file; otherwise no locator fits before it.
                                    if (locatorOffset > 0L) {
                                        ByteReader locator = new ByteReader(handle.source(locatorOffset));
                                        try {
                                            if (locator.readIntLe() == 117853008) {
                                                int locatorDisk = locator.readIntLe();
                                                long zip64Offset = locator.readLongLe();
                                                // The locator must report exactly one disk, numbered
                                                // zero, or the archive counts as spanned.
                                                if (locator.readIntLe() != 1 || locatorDisk != 0) {
                                                    throw new IOException("unsupported zip: spanned");
                                                }
                                                ByteReader zip64 = new ByteReader(handle.source(zip64Offset));
                                                IdRange zip64Directory;
                                                try {
                                                    int signature = zip64.readIntLe();
                                                    if (signature != 101075792) {
                                                        throw new IOException("bad zip: expected "
                                                                + Utils.hex(101075792) + " but was " + Utils.hex(signature));
                                                    }
                                                    // Skips the 8-byte record size and the two 2-byte
                                                    // version fields to reach the disk numbers; the
                                                    // later skip(8) passes over the directory size.
                                                    zip64.skip(12L);
                                                    int zip64Disk = zip64.readIntLe();
                                                    int zip64DirectoryDisk = zip64.readIntLe();
                                                    long zip64Entries = zip64.readLongLe();
                                                    if (zip64Entries != zip64.readLongLe() || zip64Disk != 0 || zip64DirectoryDisk != 0) {
                                                        throw new IOException("unsupported zip: spanned");
                                                    }
                                                    zip64.skip(8L);
                                                    long zip64DirectoryStart = zip64.readLongLe();
                                                    // Keeps the comment length from the classic record
                                                    // but takes the entry count and directory start from
                                                    // the zip64 record, which then replaces directory.
                                                    zip64Directory = new IdRange(commentLength, zip64Entries, zip64DirectoryStart);
                                                } catch (Throwable failure) {
                                                    AutoCloseableKt.closeFinally(zip64, failure);
                                                    throw failure;
                                                }
                                                zip64.close();
                                                directory = zip64Directory;
                                            }
                                        } catch (Throwable failure) {
                                            AutoCloseableKt.closeFinally(locator, failure);
                                            throw failure;
                                        }
                                        locator.close();
                                    }
                                    long centralOffset = directory.directoryOffset;
                                    ArrayList entries = new ArrayList();
                                    ByteReader entryReader = new ByteReader(handle.source(centralOffset));
                                    try {
                                        long entryCount = directory.entryCount;
                                        for (long index = 0L; index < entryCount; index += 1L) {
                                            ArchiveEntry entry = Utils.readEntry(entryReader);
                                            // An entry whose local header would start at or after
                                            // the central directory is rejected as corrupt.
                                            if (entry.headerOffset >= centralOffset) {
                                                throw new IOException("bad zip: local file header offset >= central directory offset");
                                            }
                                            FsPath classpathRoot = ClasspathResources.ROOT;
                                            // Only entries that PathFactory.shouldKeep accepts go
                                            // into the index.
                                            if (PathFactory.shouldKeep(entry.path)) {
                                                entries.add(entry);
                                            }
                                        }
                                    } catch (Throwable failure) {
                                        AutoCloseableKt.closeFinally(entryReader, failure);
                                        throw failure;
                                    }
                                    entryReader.close();
                                    // Utils.indexEntries turns the kept entries into the map that
                                    // backs the ArchiveFileSystem.
                                    LinkedHashMap map = Utils.indexEntries(entries);
                                    archive = new ArchiveFileSystem(archivePath, fileSystem, map);
                                } catch (Throwable failure) {
                                    AutoCloseableKt.closeFinally(handle, failure);
                                    throw failure;
                                }
                                handle.close();
                                FsPath root = ClasspathResources.ROOT;
                                // Mounts the archive's contents at ClasspathResources.ROOT.
                                archiveRoot = new RootEntry(archive, root);
                            }
                        } else {
                            archiveRoot = null;
                        }
                        if (archiveRoot != null) {
                            archiveRoots.add(archiveRoot);
                        }
                    }
                    // Directory roots come first, then archive roots, each in classloader order.
                    return Lists.plus(directoryRoots, archiveRoots);
                case 20:
                    SubcompositionState state = ((SubcompositionHost) payload).state();
                    UiNode node = state.root;
                    // Work happens only when the recorded child count differs from the root's
                    // current number of children.
                    int currentCount = ((ItemVector) ((ChildList) node.children()).items).size;
                    if (state.childCount != currentCount) {
                        SlotMap scopes = state.scopes;
                        Object[] values = scopes.values;
                        long[] metadata = scopes.metadata;
                        // The loop visits metadata groups 0 through metadata.length - 2. Each long
                        // holds one control byte per slot, eight to a long.
                        int length = metadata.length - 2;
                        if (length >= 0) {
                            int groupIndex = 0;
                            while (true) {
                                long slotBits = metadata[groupIndex];
                                // skips groups without any occupied slot
                                if (((((~slotBits) << 7) & slotBits) & (-9187201950435737472L)) != -9187201950435737472L) {
                                    // Every group before the last has eight slots and the last has
                                    // seven. At groupIndex == length the complement is -1, so the
                                    // shift gives 1 and the count 7, and that short group ends the
                                    // loop.
                                    int slotsInGroup = 8 - ((~(groupIndex - length)) >>> 31);
                                    for (int slot = 0; slot < slotsInGroup; slot++) {
                                        // A control byte below 128 marks an occupied slot. Its
                                        // value sits at groupIndex * 8 + slot, so group 2, slot 3
                                        // is values[19], and that scope is forced to recompose.
                                        if ((255 & slotBits) < 128) {
                                            ((TrackedScope) values[(groupIndex << 3) + slot]).forceRecompose = true;
                                        }
                                        // Moves on to the next slot's control byte.
                                        slotBits >>= 8;
                                    }
                                    if (slotsInGroup != 8) {
                                        break;
                                    }
                                }
                                if (groupIndex == length) {
                                    break;
                                }
                                groupIndex++;
                            }
                        }
                        UiNode lookaheadRoot = node.lookaheadRoot;
                        // A node with a lookahead root gets a lookahead remeasure and any other
                        // node a plain remeasure, each only when one is not already pending.
                        if (lookaheadRoot != null) {
                            if (!node.delegate.lookaheadMeasurePending) {
                                UiNode.requestLookaheadRemeasure(node, false, 7);
                            }
                        } else if (!node.measurePending()) {
                            UiNode.requestRemeasure(node, false, 7);
                        }
                    }
                    return unit;
                case 21:
                    // Creates an input connection for the target view with fullEditor set to
                    // false.
                    return new BaseInputConnection(((InputTarget) payload).view, false);
                default:
                    ((Invalidator) payload).signal.setValue(unit);
                    return unit;
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws the throwable itself, so this outer throw is never reached; it
            // only lets the compiler see the branch end.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is, without
        // wrapping.
        throw (T) thrown;
    }
}
