/*
 * Exposes a buffered source as a java.io.InputStream. Reads are served from the source's buffer,
 * which is refilled from upstream with an 8192-byte request only when it is empty. available and
 * both read methods throw once the source is closed, while close passes straight through to the
 * source.
 */
package unnamed;

import java.io.InputStream;

public final class SourceInputStream extends InputStream {
    public final BufferedSourceImpl source;

    public SourceInputStream(BufferedSourceImpl source) {
        this.source = source;
    }

    @Override // java.io.InputStream
    public final int available() {
        BufferedSourceImpl source = this.source;
        if (!source.closed) {
            // Reports only bytes already buffered, not what upstream could still supply, clamped
            // to Integer.MAX_VALUE because the buffer size is a long.
            return (int) Math.min(source.buffer.size, 2147483647L);
        }
        Preconditions.throwIllegalState("closed");
        return 0;
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        this.source.close();
    }

    @Override // java.io.InputStream
    public final int read(byte[] bytes, int offset, int byteCount) {
        bytes.getClass();
        BufferedSourceImpl source = this.source;
        Buffer buffer = source.buffer;
        if (source.closed) {
            Preconditions.throwIllegalState("closed");
            return 0;
        }
        // Offset and count are validated against the array before any upstream read happens.
        CommonUtils.checkOffsetAndCount(bytes.length, offset, byteCount);
        // An upstream result of -1 on an empty buffer means end of stream. Otherwise the buffer
        // may return fewer bytes than byteCount.
        if (buffer.size == 0L && source.upstream.read(8192L, buffer) == -1L) {
            return -1;
        }
        return buffer.read(bytes, offset, byteCount);
    }

    @Override
    public final String toString() {
        return this.source + ".inputStream()";
    }

    @Override // java.io.InputStream
    public final int read() {
        BufferedSourceImpl source = this.source;
        Buffer buffer = source.buffer;
        if (source.closed) {
            Preconditions.throwIllegalState("closed");
            return 0;
        } else if (buffer.size == 0L && source.upstream.read(8192L, buffer) == -1L) {
            return -1;
        } else {
            // Masking with 255 maps the signed byte into 0..255, so a 0xFF byte reads as 255 and
            // -1 stays reserved for end of stream.
            return buffer.readByte() & 255;
        }
    }
}
