// Stand-in for RxHttp (rxhttp.IAwait): a request that runs when awaited and resumes the caller with its value.
package rxhttp

interface IAwait<T> {
    suspend fun await(): T
}
