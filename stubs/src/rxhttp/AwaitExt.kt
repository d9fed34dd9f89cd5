// Stand-in for RxHttp (rxhttp toParser / onErrorReturn / async): coroutine use of a request. await() sends the
// request with OkHttp on Dispatchers.IO (off the main thread), parses it with the given Parser there, and resumes
// the caller with the value or the error; cancelling the caller interrupts the call.
@file:JvmName("AwaitExt")

package rxhttp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runInterruptible
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.Parser
import kotlinx.coroutines.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.async as launchAsync

/** The request, to be parsed by [parser] when awaited. Nothing is sent before await(). */
fun <T> RxHttp<*, *>.toParser(parser: Parser<T>): IAwait<T> {
    val request = this
    return object : IAwait<T> {
        override suspend fun await(): T = runInterruptible(Dispatchers.IO) {
            request.newCall().execute().use { response -> parser.onParse(response) }
        }
    }
}

/** On failure (not cancellation), the value [map] makes from the error. */
fun <T> IAwait<T>.onErrorReturn(map: suspend (Throwable) -> T): IAwait<T> {
    val source = this
    return object : IAwait<T> {
        override suspend fun await(): T = try {
            source.await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            map(e)
        }
    }
}

/** Starts the request now in [scope]; its failure does not cancel the scope (it is thrown from await()). */
fun <T> IAwait<T>.async(
    scope: CoroutineScope,
    context: CoroutineContext = SupervisorJob(),
    start: CoroutineStart = CoroutineStart.DEFAULT
): Deferred<T> {
    val source = this
    return scope.launchAsync(context, start) { source.await() }
}
