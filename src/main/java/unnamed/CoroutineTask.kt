/*
 * Packs many unrelated suspend blocks into one resumable state machine, picked by caseId:
 * interaction emission, gesture and scroll handling, bring-into-view queueing, flow and channel
 * plumbing, data store reads and writes, location lookup, app icon switching and station search.
 * invoke casts the receiver by caseId and calls create, which builds a fresh task holding the same
 * captured slots plus the receiver. It then starts invokeSuspend with Unit. invokeSuspend keeps
 * its progress in label: before each suspending call it stores the next resume point, and it
 * returns COROUTINE_SUSPENDED when that call suspends. On re-entry, throwOnFailure rethrows any
 * failure passed in as the result.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.juliencardoux.ratafuel.R
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import org.maplibre.android.geometry.LatLng

/**
 * Raised by a case when invokeSuspend runs with a label value that case never sets.
 */
private const val RESUME_ERROR = "call to 'resume' before 'invoke' with coroutine"

/**
 * Resumable two-argument task; [caseId] selects which block runs, and [first], [second]
 * and [third] hold that block's captured values. [label] is the resume point.
 */
class CoroutineTask : SuspendTask, TaskFunction2 {
  /**
   * Resume point: 0 means not yet started. Each case sets it just before a suspending call so that
   * re-entry takes the right branch.
   */
  @JvmField var label: Int = 0
  /**
   * Fixed at construction. create passes it on to the copy, so the copy runs the same block,
   * except that values above 27 all become 28.
   */
  @JvmField val caseId: Int
  /**
   * In most cases this holds the receiver written by create. Some cases also park values here
   * across a suspension: the failure in case 7, the loaded state in case 10, the channel in case
   * 19 and the results state in case 22.
   */
  @JvmField var first: Any? = null
  /**
   * Holds a captured value, or the receiver in cases 10 and 16. Cases 10 and 19 overwrite it while
   * suspended.
   */
  @JvmField var second: Any? = null
  /**
   * Every constructor assigns this slot, so it is the one captured value no case rewrites.
   */
  @JvmField val third: Any?

  constructor(source: InteractionSource?, handler: InteractionHandler?, completion: TaskContinuation?) : super(2, completion) {
    caseId = 16
    first = source
    third = handler
  }

  /**
   * Captures a single value in third, leaving first and second null. Cases 10 and 19 use it; case
   * 10 later receives its collector in second.
   */
  constructor(value: Any?, completion: TaskContinuation?, caseId: Int) : super(2, completion) {
    this.caseId = caseId
    third = value
  }

  /**
   * Captures two values in second and third, which leaves first free for the receiver that create
   * assigns afterwards.
   */
  constructor(second: Any?, third: Any?, completion: TaskContinuation?, caseId: Int) : super(2, completion) {
    this.caseId = caseId
    this.second = second
    this.third = third
  }

  /**
   * Captures all three slots. The cases that ignore the receiver use it, such as 0, 1, 2, 8, 13,
   * 18 and 20 to 23.
   */
  constructor(first: Any?, second: Any?, third: Any?, completion: TaskContinuation?, caseId: Int) : super(2, completion) {
    this.caseId = caseId
    this.first = first
    this.second = second
    this.third = third
  }

  /**
   * Block for case 27: it turns reads of the state in second into a snapshot stream through
   * StateSource and collects it into a StreamCollector aimed at third within the scope in first.
   * It returns Unit once collection ends, or the suspend marker while collection is parked. On
   * resume at label 1 it only rethrows a failed result.
   */
  private fun collectState(result: Any?): Any? {
    val suspended = SuspendMarker.COROUTINE_SUSPENDED
    val state = label
    if (state != 0) {
      if (state != 1) {
        Failures.illegalState(RESUME_ERROR)
        return null
      }
      ResultUtils.throwOnFailure(result)
    } else {
      ResultUtils.throwOnFailure(result)
      val scope = first as TaskScope?
      val source = second as ReadableState?
      val stream = Streams.snapshotOf(StateSource(source, 1))
      val collector = StreamCollector(4, third as TargetHandle?, scope)
      // Set before collect so that, if collection suspends, the next call takes the label 1 branch
      // instead of starting a second collection.
      label = 1
      if (stream.collect(collector, this) === suspended) {
        return suspended
      }
    }
    return UnitValue.INSTANCE
  }

  /**
   * p1 is the receiver and p2 the continuation. The cast only checks p1's type for the selected
   * case, so a wrong type fails with a ClassCastException before any work starts. Every branch of
   * create returns a CoroutineTask, and invoke runs that fresh copy from label 0. This instance is
   * never advanced itself, so invoke can be called repeatedly.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? {
    // caseIds above 27 fall to the else branch and are treated like case 28, whose block takes a
    // SendScope receiver.
    val value: Any? = when (caseId) {
      4 -> p1 as GestureEvent?
      5 -> p1 as PairValue?
      6 -> p1 as SendScope?
      10 -> p1 as ValueCollector?
      12 -> p1 as InputScope?
      14 -> p1 as ScrollTarget?
      25 -> p1 as DragEventScope?
      26 -> p1 as InputScope?
      0, 1, 2, 3, 7, 8, 9, 11, 13, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 27 -> p1 as TaskScope?
      else -> p1 as SendScope?
    }
    return (create(p2 as TaskContinuation?, value) as CoroutineTask).invokeSuspend(UnitValue.INSTANCE)
  }

  /**
   * Copies the captured slots into a new task with the same caseId. The receiver value goes into
   * first for most cases and into second for cases 10 and 16. Cases 0, 1, 2, 7, 8, 13 and 18 to 23
   * ignore it.
   */
  override fun create(completion: TaskContinuation?, value: Any?): TaskContinuation {
    when (caseId) {
      0 -> return CoroutineTask(first as InteractionSource?, second as PrimaryInteraction?, third as Releasable?, completion, 0)
      1 -> return CoroutineTask(first as Action?, second as MutableValueState?, third as MutableValueState?, completion, 1)
      2 -> return CoroutineTask(first as TaskFunction2?, second, third as TaskScope?, completion, 2)
      3 -> {
        val task = CoroutineTask(second as Action?, third as TaskFunction2?, completion, 3)
        task.first = value
        return task
      }
      4 -> {
        val task = CoroutineTask(second as TaskFunction3?, third as GestureNode?, completion, 4)
        task.first = value
        return task
      }
      5 -> {
        val task = CoroutineTask(second as TaskFunction4?, third as GestureNode?, completion, 5)
        task.first = value
        return task
      }
      6 -> {
        val task = CoroutineTask(second as ViewState?, third as MutableValueState?, completion, 6)
        task.first = value
        return task
      }
      // Only second and third are captured, so first stays null until case 7 uses it to hold a
      // failure while the guard is being unlocked.
      7 -> return CoroutineTask(second as StateHolder?, third as MutationGuard?, completion, 7)
      8 -> return CoroutineTask(first as BringIntoViewRequester?, second as LayoutHandle?, third as BoundsProvider?, completion, 8)
      9 -> {
        val task = CoroutineTask(second as ValueCollector?, third as ChannelFlowSource?, completion, 9)
        task.first = value
        return task
      }
      10 -> {
        val task = CoroutineTask(third as StoreController?, completion, 10)
        task.second = value
        return task
      }
      11 -> {
        val task = CoroutineTask(second as StoreController?, third as TaskFunction2?, completion, 11)
        task.first = value
        return task
      }
      12 -> {
        val task = CoroutineTask(second as GestureState?, third as TaskFunction2?, completion, 12)
        task.first = value
        return task
      }
      13 -> return CoroutineTask(first as GestureState?, second as MutationPriority?, third as TaskFunction2?, completion, 13)
      14 -> {
        val task = CoroutineTask(second as Scroller?, third as ScrollingNode?, completion, 14)
        task.first = value
        return task
      }
      15 -> {
        val task = CoroutineTask(second as ScrollingNode?, third as VelocityValue?, completion, 15)
        task.first = value
        return task
      }
      16 -> {
        val task = CoroutineTask(first as InteractionSource?, third as InteractionHandler?, completion)
        task.second = value
        return task
      }
      17 -> {
        val task = CoroutineTask(second as StreamOperator?, third as ValueCollector?, completion, 17)
        task.first = value
        return task
      }
      18 -> return CoroutineTask(first as InteractionSource?, second as SecondaryInteraction?, third as Releasable?, completion, 18)
      19 -> return CoroutineTask(third as EventChannel?, completion, 19)
      20 -> return CoroutineTask(first as Context?, second as FuelMapViewModel?, third as Action?, completion, 20)
      21 -> return CoroutineTask(first as FuelMapViewModel?, second as AppIcon?, third as Context?, completion, 21)
      22 -> return CoroutineTask(second as MutableValueState?, third as MutableValueState?, completion, 22)
      23 -> return CoroutineTask(first as ReadableState?, second as Context?, third as FuelMapViewModel?, completion, 23)
      24 -> {
        val task = CoroutineTask(second as ScopedOperation?, third as OperationInput?, completion, 24)
        task.first = value
        return task
      }
      25 -> {
        val task = CoroutineTask(second as Scroller?, third as DragNode?, completion, 25)
        task.first = value
        return task
      }
      26 -> {
        val task = CoroutineTask(second as DragNode?, third as TaskFunction2?, completion, 26)
        task.first = value
        return task
      }
      27 -> {
        val task = CoroutineTask(second as ReadableState?, third as TargetHandle?, completion, 27)
        task.first = value
        return task
      }
      else -> {
        // Any caseId not listed, for example 30, produces a copy with caseId 28. Both values reach
        // the else branch of invokeSuspend, so the behaviour is the same.
        val task = CoroutineTask(second as TaskContext?, third as StreamSource?, completion, 28)
        task.first = value
        return task
      }
    }
  }

  /**
   * Most cases follow one shape. At label 0 the case checks the result, sets label, calls one
   * suspending function and returns the marker if that call suspends. Otherwise it falls through
   * to the finishing step that a later resume also reaches.
   */
  override fun invokeSuspend(result: Any?): Any? {
    when (caseId) {
      // Emits the primary interaction into the source, then releases third. Release runs whether
      // emit finished at once or after a resume. It is skipped if emit failed, because
      // throwOnFailure throws first.
      0 -> {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val source = first as InteractionSource
          val interaction = second as PrimaryInteraction?
          label = 1
          if (source.emit(interaction, this) === suspended) {
            return suspended
          }
        }
        val releasable = third as Releasable?
        releasable?.release()
        return UnitValue.INSTANCE
      }
      // Runs the action in first only when second's value is true, after a 1500 ms delay if
      // third's value is true and after 500 ms otherwise. For example, second true and third false
      // sets label 2, waits 500 ms and then runs the action. Labels 1 and 2 resume into the same
      // run call.
      1 -> {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state == 0) {
          ResultUtils.throwOnFailure(result)
          if ((second as MutableValueState).value as Boolean) {
            if ((third as MutableValueState).value as Boolean) {
              label = 1
              if (Timing.delay(1500L, this) === suspended) {
                return suspended
              }
            } else {
              label = 2
              if (Timing.delay(500L, this) === suspended) {
                return suspended
              }
            }
            (first as Action).run()
          }
        } else {
          if (state != 1 && state != 2) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
          (first as Action).run()
        }
        return UnitValue.INSTANCE
      }
      // Invokes the function in first with the argument in second, then cancels the scope in
      // third. If the function throws, the cancel step is never reached.
      2 -> {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val function = first as TaskFunction2
          val argument = second
          label = 1
          if (function.invoke(argument, this) === suspended) {
            return suspended
          }
        }
        CoroutineUtils.cancel(third as TaskScope?, ScopeCancellation())
        return UnitValue.INSTANCE
      }
      // Collects a snapshot stream built from the action in second. ForwardingCollector receives a
      // fresh ValueHolder, the receiver scope and the function in third.
      3 -> {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val scope = first as TaskScope?
          val holder = ValueHolder()
          val stream = Streams.snapshotOf(second as Action?)
          val function = third as TaskFunction2?
          val collector = ForwardingCollector(holder, scope, function, 0)
          label = 1
          if (stream.collect(collector, this) === suspended) {
            return suspended
          }
        }
        return UnitValue.INSTANCE
      }
      // Calls the three-argument function with the gesture node's gestureScope and the receiver
      // event.
      4 -> {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val event = first as GestureEvent?
          val function = second as TaskFunction3
          val gestureScope = (third as GestureNode).gestureScope
          label = 1
          if (function.invoke(gestureScope, event, this) === suspended) {
            return suspended
          }
        }
        return UnitValue.INSTANCE
      }
      // The receiver pair supplies the event and an extra value, and both go to the four-argument
      // function together with the node's gestureScope.
      5 -> {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val pair = first as PairValue
          val event = pair.first as GestureEvent?
          val extra = pair.second
          val function = second as TaskFunction4
          val gestureScope = (third as GestureNode).gestureScope
          label = 1
          if (function.invoke(gestureScope, event, extra, this) === suspended) {
            return suspended
          }
        }
        return UnitValue.INSTANCE
      }
      // Streams snapshots of the view state through StateProvider and forwards them, together with
      // the send scope and view state, to the target state in third.
      6 -> {
        val viewState = second as ViewState?
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val sendScope = first as SendScope?
          val stream = Streams.snapshotOf(StateProvider(2, viewState))
          val target = third as MutableValueState?
          val collector = ForwardingCollector(sendScope, viewState, target, 1)
          label = 1
          if (stream.collect(collector, this) === suspended) {
            return suspended
          }
        }
        return UnitValue.INSTANCE
      }
      // Marks the holder through updateState, then acquires the guard at PreventUserInput
      // priority. Whether acquisition succeeds or fails, a still-locked guard is released through
      // UnlockBlock run against the holder. Label 2 is the clean path; label 3 keeps the failure
      // in first so it can be rethrown after the unlock resumes.
      7 -> {
        val holder = second as StateHolder
        val guard = third as MutationGuard
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        var failure: Throwable? = null
        if (state != 0) {
          if (state != 1) {
            if (state != 2) {
              // When resuming after the unlock on the failure path, a failure from the unlock
              // itself is thrown first; otherwise the stored failure is rethrown.
              if (state == 3) {
                val error = first as Throwable
                ResultUtils.throwOnFailure(result)
                throw error
              }
              Failures.illegalState(RESUME_ERROR)
              return null
            }
            ResultUtils.throwOnFailure(result)
            return UnitValue.INSTANCE
          }
          // A failed acquire result is caught rather than thrown, so the unlock step below still
          // runs before the failure surfaces.
          try {
            ResultUtils.throwOnFailure(result)
          } catch (e: Throwable) {
            failure = e
          }
        } else {
          ResultUtils.throwOnFailure(result)
          // The updateState call sits inside the try as well, so its failure also takes the unlock
          // path.
          try {
            holder.updateState(null, true)
            label = 1
            if (guard.acquire(MutationPriority.PreventUserInput, this) === suspended) {
              return suspended
            }
          } catch (e: Throwable) {
            failure = e
          }
        }
        if (failure != null) {
          // Release the guard before passing the failure on.
          if (guard.isLocked()) {
            val unlock = UnlockBlock(guard, null)
            first = failure
            label = 3
            if (TaskRunner.runWith(holder, unlock, this) === suspended) {
              return suspended
            }
          }
          throw failure
        }
        if (guard.isLocked()) {
          val unlock = UnlockBlock(guard, null)
          label = 2
          if (TaskRunner.runWith(holder, unlock, this) === suspended) {
            return suspended
          }
        }
        return UnitValue.INSTANCE
      }
      // Completes at once with Unit when the requested bounds are null or already fully visible.
      // Otherwise it parks on a cancellable SuspendHandle queued in the handler's request list,
      // and the handler resumes it later. Label 1 is set before the bounds are computed, so a
      // later resume only rethrows a failed result.
      8 -> {
        val unit = UnitValue.INSTANCE
        val requester = first as BringIntoViewRequester
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val handler = requester.handler
          val layout = second as LayoutHandle?
          val boundsProvider = third as BoundsProvider?
          val request = BoundsRequest(requester, layout, boundsProvider)
          label = 1
          val bounds = request.compute() as RectBox?
          var outcome: Any?
          if (bounds != null && !BringIntoViewHandler.isFullyVisible(handler, bounds, 0L, 0L, 3)) {
            // The handle wraps the intercepted continuation, so this task stays parked until the
            // request is resumed or cancelled.
            val continuation = SuspendHandle(1, CoroutineUtils.intercepted(this))
            continuation.initCancellability()
            val viewRequest = ViewRequest(request, continuation)
            val requests = handler.requests
            val queue = requests.queue
            // Bounds are computed again here. If they have turned null since the check above, the
            // handle resumes immediately without queueing anything.
            val currentBounds = request.compute() as RectBox?
            if (currentBounds == null) {
              continuation.resume(unit)
            } else {
              // Registers a cancel callback built from the request list and this request before
              // the request is added to the queue.
              continuation.onCancel(CallbackHandler(6, requests, viewRequest))
              // For an empty queue the range is 0 until 0, so the walk is skipped and the request
              // goes to index 0.
              val range = Ranges.until(0, queue.size)
              val start = range.first
              var index = range.last
              var inserted = false
              // Walk queued requests from newest to oldest to find where this one fits.
              if (start <= index) {
                while (true) {
                  val existing = (queue.items[index] as ViewRequest).bounds.compute() as RectBox?
                  if (existing != null) {
                    val intersection = currentBounds.intersect(existing)
                    // The new bounds lie inside the existing ones, so the request is placed right
                    // after it. Example: with queue [A, B] where B contains the new bounds, index
                    // 1 becomes 2, giving [A, B, new].
                    if (intersection == currentBounds) {
                      index++
                      queue.add(index, viewRequest)
                      inserted = true
                      break
                    }
                    // When the intersection differs from both rectangles, neither contains the
                    // other, and the requests queued after the existing one are cancelled with
                    // this cause.
                    if (intersection != existing) {
                      val cause = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                      var last = queue.size - 1
                      if (index < last) {
                        while (true) {
                          (queue.items[last] as ViewRequest).continuation.cancel(cause)
                          if (last == index + 1) {
                            break
                          }
                          last--
                        }
                      }
                    }
                  }
                  if (index == start) {
                    break
                  }
                  index--
                }
              }
              // No queued request contained the new bounds, so it goes to the front.
              if (!inserted) {
                queue.add(0, viewRequest)
              }
              // Starts the animation only when it is not already running.
              if (!handler.animating) {
                handler.startAnimation(0L)
              }
            }
            // result() returns the suspend marker while the handle is still pending, and any other
            // value is normalized to Unit.
            outcome = continuation.result()
            if (outcome !== SuspendMarker.COROUTINE_SUSPENDED) {
              outcome = unit
            }
          } else {
            outcome = unit
          }
          if (outcome === suspended) {
            return suspended
          }
        }
        return unit
      }
      // Builds a channel from the source's capacity and overflow; a capacity of -3 is passed on as
      // -2. A ProducerTask starts ProduceBlock atomically in the receiver scope combined with the
      // source context, and emitAll forwards everything it produces to the collector.
      9 -> {
        val unit = UnitValue.INSTANCE
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val scope = first as TaskScope?
          val collector = second as ValueCollector?
          val source = third as ChannelFlowSource
          val context = source.context
          val capacity = source.capacity
          val adjustedCapacity = if (capacity == -3) -2 else capacity
          val overflow = source.overflow
          val startMode = StartMode.ATOMIC
          val block = ProduceBlock(source, null, 10)
          val channel = CoreUtils.channel(adjustedCapacity, 4, overflow)
          val combined = ContextUtils.newContext(scope, context)
          val producer = ProducerTask(combined, channel)
          producer.start(startMode, producer, block)
          label = 1
          val emitted = FlowUtils.emitAll(collector, producer, true, this)
          if ((if (emitted !== suspended) unit else emitted) === suspended) {
            return suspended
          }
        }
        return unit
      }
      // Label 0 reads the store state on the store scope's context. Label 1 receives that loaded
      // state, label 2 resumes after emitting a data value, and label 3 is the final collection.
      10 -> {
        val store = third as StoreController
        val unit = UnitValue.INSTANCE
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        val collector: ValueCollector?
        val current: StoreState?
        if (state == 2) {
          current = first as DataState?
          collector = second as ValueCollector?
          ResultUtils.throwOnFailure(result)
        } else {
          if (state == 3) {
            ResultUtils.throwOnFailure(result)
            return unit
          }
          val loaded: Any?
          if (state == 1) {
            collector = second as ValueCollector?
            ResultUtils.throwOnFailure(result)
            loaded = result
          } else if (state == 0) {
            ResultUtils.throwOnFailure(result)
            collector = second as ValueCollector?
            second = collector
            label = 1
            loaded = CoroutineUtils.withContext(store.scope.context(), ReadBlock(store, null, 1), this)
            if (loaded === suspended) {
              return suspended
            }
          } else {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          // A data state emits its value before the cache is followed. A read error is thrown and
          // a final state ends with Unit. Any other state goes straight to collecting the cache.
          current = loaded as StoreState?
          if (current is DataState) {
            val value = current.value
            second = collector
            first = current
            label = 2
            if (collector!!.emit(value, this) === suspended) {
              return suspended
            }
          } else {
            if (current is UninitializedState) {
              // An uninitialized state after the read is reported as an illegal state, and the
              // block returns null.
              Failures.illegalState("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
              return null
            }
            if (current is ReadErrorState) {
              throw current.error
            }
            if (current is FinalState) {
              return unit
            }
          }
        }
        val stateFlow = store.cache.stateFlow as StateHolder?
        val filter = StateFilter(2, null, 0)
        val filtered = FilteredStream(stateFlow, filter, 3)
        val transform = TransformBlock(current, null, 1)
        // Both slots are cleared before the long-running collection, so the loaded state and
        // collector are not kept by this task while it follows the cache.
        second = null
        first = null
        label = 3
        // A ThrowingCollector carries its own error, which is thrown instead of collecting.
        if (collector is ThrowingCollector) {
          throw collector.error
        }
        val adapter = CollectorAdapter(2, collector)
        val flag = FlagHolder()
        // Collects the cache's state flow, filtered by StateFilter, through a ForwardingCollector
        // that combines a fresh flag, the adapted collector and a transform seeded with the loaded
        // state.
        var collected = filtered.collect(ForwardingCollector(flag, adapter, transform, 3), this)
        if (collected !== suspended) {
          collected = unit
        }
        if (collected !== suspended) {
          collected = unit
        }
        if ((if (collected !== suspended) unit else collected) === suspended) {
          return suspended
        }
        return unit
      }
      // Builds an UpdateMessage from the transform in third, a new deferred, the current cached
      // state and the caller's context. It sends the message to the store's write queue and then
      // awaits the deferred, whose value it returns.
      11 -> {
        val store = second as StoreController
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        var outcome: Any? = null
        if (state != 0) {
          if (state == 1) {
            ResultUtils.throwOnFailure(result)
            outcome = result
          } else {
            Failures.illegalState(RESUME_ERROR)
          }
        } else {
          ResultUtils.throwOnFailure(result)
          val scope = first as TaskScope
          val deferred = CoroutineUtils.completableDeferred()
          val currentState = store.cache.currentState()
          val transform = third as TaskFunction2?
          val context = scope.context()
          val message = UpdateMessage(transform, deferred, currentState, context)
          val queue = store.writeQueue
          val sent = (queue.messages as EventChannel).trySend(message)
          // A closed queue throws its close cause, or a ClosedChannelError when the queue closed
          // without one.
          if (sent is ClosedResult) {
            val cause = sent.cause
            throw cause ?: ClosedChannelError("Channel was closed normally")
          }
          if (sent !is FailedResult) {
            // Start the writer when the queue goes from idle to busy.
            if (((queue.counter as CounterBox).count as AtomicInteger).getAndIncrement() == 0) {
              CoroutineUtils.launch(queue.scope as TaskScope?, null, null, LaunchBlock(queue, null, 10), 3)
            }
            label = 1
            outcome = deferred.await(this)
            if (outcome === suspended) {
              outcome = suspended
            }
          } else {
            Failures.illegalState("Check failed.")
          }
        }
        return outcome
      }
      // Sets the gesture state's isActive flag to true while the function runs with the receiver
      // input scope. The flag goes back to false on both normal completion and failure, and a
      // failure is rethrown after the reset.
      12 -> {
        val active = (second as GestureState).isActive
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        var failure: Throwable? = null
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          try {
            ResultUtils.throwOnFailure(result)
          } catch (e: Throwable) {
            failure = e
          }
        } else {
          ResultUtils.throwOnFailure(result)
          val inputScope = first as InputScope?
          active.value = true
          try {
            val function = third as TaskFunction2
            label = 1
            if (function.invoke(inputScope, this) === suspended) {
              return suspended
            }
          } catch (e: Throwable) {
            failure = e
          }
        }
        if (failure != null) {
          active.value = false
          throw failure
        }
        active.value = false
        return UnitValue.INSTANCE
      }
      13 -> {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val gestureState = first as GestureState
          val mutator = gestureState.mutator
          val callbackScope = gestureState.callbackScope
          val priority = second as MutationPriority?
          val function = third as TaskFunction2?
          val task = CoroutineTask(gestureState, function, null, 12)
          label = 1
          // Runs the mutation inside a new coroutineScope using the given priority, the gesture
          // state's mutator and its callback scope.
          if (CoroutineUtils.coroutineScope(MutateBlock(priority, mutator, task, callbackScope, null), this) === suspended) {
            return suspended
          }
        }
        return UnitValue.INSTANCE
      }
      // Scrolls with a CallbackHandler built from the receiver target and the scrolling node.
      14 -> {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val target = first as ScrollTarget?
          val scroller = second as Scroller
          val node = third as ScrollingNode?
          val handler = CallbackHandler(8, target, node)
          label = 1
          if (scroller.scroll(handler, this) === suspended) {
            return suspended
          }
        }
        return UnitValue.INSTANCE
      }
      // Scales the packed velocity by 1.0, takes its y component for vertical orientation and its
      // x component otherwise, and passes that amount with the receiver scope to the node's
      // onStopped callback.
      15 -> {
        val node = second as ScrollingNode
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val scope = first as TaskScope?
          val onStopped = node.onStopped
          val velocity = VelocityMath.scale(1.0f, (third as VelocityValue).packed)
          val orientation = node.orientation
          val defaults = FlingDefaults.INSTANCE
          val amount = if (orientation === Orientation.Vertical) VelocityMath.yComponent(velocity) else VelocityMath.xComponent(velocity)
          label = 1
          if (onStopped.invoke(scope, amount, this) === suspended) {
            return suspended
          }
        }
        return UnitValue.INSTANCE
      }
      // Collects the source's interactions into a ForwardingCollector that holds a fresh list, the
      // receiver scope from second and the handler.
      16 -> {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val scope = second as TaskScope?
          val list = ArrayList<Any?>()
          val interactions = (first as InteractionSource).interactions
          val handler = third as InteractionHandler?
          val collector = ForwardingCollector(list, scope, handler, 2)
          label = 1
          if (SharedEventStream.collectInto(interactions, collector, this) === suspended) {
            return suspended
          }
        }
        return UnitValue.INSTANCE
      }
      // Lets the operator collect into the collector in third within the receiver scope.
      17 -> {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val scope = first as TaskScope?
          val operator = second as StreamOperator
          val collector = third as ValueCollector?
          label = 1
          if (operator.collect(scope, collector, this) === suspended) {
            return suspended
          }
        }
        return UnitValue.INSTANCE
      }
      // Same shape as case 0, but it emits a secondary interaction.
      18 -> {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val source = first as InteractionSource
          val interaction = second as SecondaryInteraction?
          label = 1
          if (source.emit(interaction, this) === suspended) {
            return suspended
          }
        }
        val releasable = third as Releasable?
        releasable?.release()
        return UnitValue.INSTANCE
      }
      // Consumes the event channel until it ends. The channel and iterator are saved in first and
      // second before each hasNext call, so a resume at label 1 can restore them.
      19 -> {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        val channel: ReceivingChannel
        lateinit var iterator: ChannelIterator
        var hasNext: Any? = null
        var failure: Throwable? = null
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          iterator = second as ChannelIterator
          channel = first as ReceivingChannel
          try {
            ResultUtils.throwOnFailure(result)
            hasNext = result
          } catch (e: Throwable) {
            failure = e
          }
        } else {
          ResultUtils.throwOnFailure(result)
          val events = third as EventChannel
          channel = events
          try {
            iterator = ChannelIterator(events)
            first = channel
            second = iterator
            label = 1
            hasNext = iterator.hasNext(this)
            if (hasNext === suspended) {
              return suspended
            }
          } catch (e: Throwable) {
            failure = e
          }
        }
        if (failure == null) {
          try {
            // Each received signal advances the global snapshot when it has pending changes.
            while (hasNext as Boolean) {
              iterator.next() as UnitValue
              // The pending flag is cleared on every signal, before the global snapshot is checked
              // under its lock.
              SnapshotFlags.pending.set(false)
              val changed = synchronized(Snapshots.lock) {
                val modified = Snapshots.globalSnapshot.modified
                if (modified != null && modified.hasChanges()) 1 else 0
              }
              if (changed != 0) {
                Snapshots.advance()
              }
              first = channel
              second = iterator
              label = 1
              hasNext = iterator.hasNext(this)
              if (hasNext === suspended) {
                return suspended
              }
            }
          } catch (e: Throwable) {
            failure = e
          }
          if (failure == null) {
            // Normal end: the channel is cancelled with no cause.
            channel.cancel(null)
            return UnitValue.INSTANCE
          }
        }
        // On failure, the channel is cancelled with the failure itself when it is a
        // CancellationException, or otherwise with a new one that carries it as cause. The
        // original failure is then rethrown.
        val error: Throwable = failure
        var cause: CancellationException? = error as? CancellationException
        if (cause == null) {
          cause = CancellationException("Channel was consumed, consumer had failed")
          cause.initCause(error)
        }
        channel.cancel(cause)
        throw error
      }
      // Finds the device location and moves the map to it. A cached fix is used when it is under
      // 60000 ms old: a fix 30 s old resumes at once, while one 90 s old triggers a request.
      // Otherwise, updates are requested from each enabled provider on the main looper, with a 15
      // s timeout. A SecurityException, or having no providers, resumes with null.
      20 -> {
        val unit = UnitValue.INSTANCE
        val vm = second as FuelMapViewModel
        val counter = vm.recenterCount
        val context = first as Context
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        val located: Any?
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
          located = result
        } else {
          ResultUtils.throwOnFailure(result)
          CoreUtils.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION")
          val holder = LocationHolder()
          val systemService = context.getSystemService("location")
          holder.manager = systemService as LocationManager
          label = 1
          val manager = holder.manager as LocationManager
          val continuation = SuspendHandle(1, CoroutineUtils.intercepted(this))
          continuation.initCancellability()
          val done = FlagHolder()
          val callback = LocationCallback(done, holder, continuation)
          try {
            val cached = LocationHolder.lastLocation(holder)
            if (cached != null && System.currentTimeMillis() - cached.time < 60000L) {
              Log.d("LocationManager", "Using location cache from " + cached.provider)
              continuation.resume(cached)
            } else {
              val providers = ArrayList<String>()
              // The fused provider is tried only on API level 31 and above, and it is listed ahead
              // of gps and network.
              if (Build.VERSION.SDK_INT >= 31 && manager.isProviderEnabled("fused")) {
                providers.add("fused")
              }
              if (manager.isProviderEnabled("gps")) {
                providers.add("gps")
              }
              if (manager.isProviderEnabled("network")) {
                providers.add("network")
              }
              if (providers.isEmpty()) {
                Log.w("LocationManager", "No providers enabled")
                continuation.resume(null)
              } else {
                Log.d("LocationManager", "Requesting location using " + providers)
                for (provider in providers) {
                  (holder.manager as LocationManager).requestLocationUpdates(provider, 0L, 0.0f, callback, Looper.getMainLooper())
                }
                val handler = Handler(Looper.getMainLooper())
                // Gives up on a fix after 15 seconds.
                val timeout = TimeoutRunnable(done, holder, callback, continuation, 1)
                handler.postDelayed(timeout, 15000L)
                // When this task is cancelled, the handler, timeout, holder and callback are all
                // passed to LocationCancelHandler.
                continuation.onCancel(LocationCancelHandler(done, handler, timeout, holder, callback))
              }
            }
          } catch (e: SecurityException) {
            Log.e("LocationManager", "Security exception requesting location", e)
            continuation.resume(null)
          }
          located = continuation.result()
          if (located === suspended) {
            return suspended
          }
        }
        val location = located as Location?
        if (location != null) {
          val latitude = location.latitude
          val longitude = location.longitude
          val position = LatLng(latitude, longitude)
          // A fix updates both the map center and the user location and increments the recenter
          // counter.
          vm.mapCenter.value = position
          vm.userLocation.value = position
          counter.update(counter.current() + 1)
          if (!vm.hasLocation) {
            val fallback = MapDefaults.defaultPosition
            // hasLocation becomes true only when both latitude and longitude differ from the
            // default position.
            if (latitude != fallback.latitude && longitude != fallback.longitude) {
              vm.hasLocation = true
            }
          }
        } else {
          // checkPermission returns 0 when a permission is granted. On API 31 and above, holding
          // coarse but not fine location runs the action in third and stops locating without the
          // warning.
          if (Build.VERSION.SDK_INT >= 31) {
            val hasCoarse = if (CoreUtils.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) 1 else 0
            val lacksFine = if (CoreUtils.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) 1 else 0
            if (hasCoarse != 0 && lacksFine != 0) {
              (third as Action).run()
              vm.setLocating(false)
              return unit
            }
          }
          val message = context.getString(R.string.scr_map_info_loca)
          val level = MessageType.WARNING
          // Otherwise a warning message built from a string resource is launched in the view
          // model's scope.
          CoroutineUtils.launch(FlowUtils.scopeOf(vm), null, null, MessageTask(vm, message, level, null, 4), 3)
        }
        // Locating is switched off on every path that finishes the block.
        vm.setLocating(false)
        return unit
      }
      // Stores the chosen icon in the settings first; only after that write completes are the
      // launcher aliases switched.
      21 -> {
        val icon = second as AppIcon
        val vm = first as FuelMapViewModel
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val preferences = vm.settings
          val key = CoreUtils.appIconKey
          val value = icon.preferenceValue()
          label = 1
          if (preferences.put(key, value, this) === suspended) {
            return suspended
          }
        }
        val context = third as Context
        val packageManager = context.packageManager
        val packageName = context.packageName
        // Enables the chosen icon alias (1) and disables the others (2), without killing the app (1).
        for (alias in AppIcon.all() as Iterable<AppIcon>) {
          val enabledState = if (alias === icon) 1 else 2
          val className = alias.aliasName()
          packageManager.setComponentEnabledSetting(ComponentName(packageName, className), enabledState, 1)
        }
        return UnitValue.INSTANCE
      }
      // Searches stations for the query state and writes the list into the results state. Queries
      // of two characters or fewer, such as "ab", clear the results without searching. "abc" waits
      // 300 ms first and then searches.
      22 -> {
        var results = third as MutableValueState
        val query: ReadableState = second as MutableValueState
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            if (state == 2) {
              results = first as MutableValueState
              ResultUtils.throwOnFailure(result)
              results.value = result as List<*>?
              return UnitValue.INSTANCE
            }
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          if ((query.value as String).length <= 2) {
            results.value = EmptyCollections.LIST
            return UnitValue.INSTANCE
          }
          label = 1
          if (Timing.delay(300L, this) === suspended) {
            return suspended
          }
        }
        val cache = StationCache.entries
        // The query is read again after the delay, so the search uses its latest value.
        val value = query.value as String?
        first = results
        label = 2
        val defaultDispatcher = DispatcherRegistry.DEFAULT
        // SearchBlock runs on the IO dispatcher, and its list becomes the new value of the results
        // state.
        val found = CoroutineUtils.withContext(IoDispatcher.INSTANCE, SearchBlock(value, null, 2), this)
        if (found === suspended) {
          return suspended
        }
        results.value = found as List<*>?
        return UnitValue.INSTANCE
      }
      23 -> {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          // The refresh runs on the IO dispatcher only while the state in first is false.
          // Otherwise the block returns Unit at once.
          if (!((first as ReadableState).value as Boolean)) {
            val defaultDispatcher = DispatcherRegistry.DEFAULT
            val dispatcher = IoDispatcher.INSTANCE
            val context = second as Context?
            val vm = third as FuelMapViewModel?
            val block = RefreshBlock(context, vm, null)
            label = 1
            if (CoroutineUtils.withContext(dispatcher, block, this) === suspended) {
              return suspended
            }
          }
        }
        return UnitValue.INSTANCE
      }
      // Runs the operation with the receiver scope and the input in third.
      24 -> {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val scope = first as TaskScope?
          val operation = second as ScopedOperation
          val input = third as OperationInput?
          label = 1
          if (operation.run(scope, input, this) === suspended) {
            return suspended
          }
        }
        return UnitValue.INSTANCE
      }
      // Scrolls with a DragHandler built from the receiver drag scope and the drag node.
      25 -> {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val dragScope = first as DragEventScope?
          val scroller = second as Scroller
          val node = third as DragNode?
          val handler = DragHandler(0, dragScope, node)
          label = 1
          if (scroller.scroll(handler, this) === suspended) {
            return suspended
          }
        }
        return UnitValue.INSTANCE
      }
      26 -> {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
          if (state != 1) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        } else {
          ResultUtils.throwOnFailure(result)
          val inputScope = first as InputScope?
          val node = second as DragNode
          // The receiver input scope is stored on the node before the function runs with the
          // node's dragScope.
          node.inputScope = inputScope
          val function = third as TaskFunction2
          val dragScope = node.dragScope
          label = 1
          if (function.invoke(dragScope, this) === suspended) {
            return suspended
          }
        }
        return UnitValue.INSTANCE
      }
      27 -> return collectState(result)
      else -> {
        // With an empty context, the source is collected straight into the send scope (label 1).
        // Any other context runs a LaunchBlock inside withContext (label 2). Both resume points
        // finish with Unit.
        val source = third as StreamSource
        val context = second as TaskContext?
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        if (state == 0) {
          ResultUtils.throwOnFailure(result)
          val sendScope = first as SendScope?
          if (ContextUtils.areEqual(context, EmptyContext.INSTANCE)) {
            val collector = SendingCollector(sendScope, 0)
            label = 1
            if (source.collect(collector, this) === suspended) {
              return suspended
            }
          } else {
            val block = LaunchBlock(source, sendScope, null, 11)
            label = 2
            if (CoroutineUtils.withContext(context, block, this) === suspended) {
              return suspended
            }
          }
        } else {
          if (state != 1 && state != 2) {
            Failures.illegalState(RESUME_ERROR)
            return null
          }
          ResultUtils.throwOnFailure(result)
        }
        return UnitValue.INSTANCE
      }
    }
  }
}
