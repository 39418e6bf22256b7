/*
 * Holds a cached response's metadata (send and receive times, a TLS flag and a header set) and
 * rebuilds it either from a response object or from a source. The source constructor takes values
 * in the order writeTo writes them: two times, the flag, a header count, then one header per
 * counted entry. The request and the content type are derived from the stored headers only when
 * first read.
 */
package http

import b0.k
import r3.d0_2
import r3.u_2
import r3.x_2
import java.io.IOException

internal class CacheEntry {
    private val sentAt: Long
    private val receivedAt: Long
    private val tls: Boolean
    /**
     * Uses LazyThreadSafetyMode.NONE, so nothing is locked, and two threads reading request for
     * the first time may each build it.
     */
    private val lazyRequest: kotlin.Lazy<r3.d_2>
    private val lazyContentType: kotlin.Lazy<x_2?>
    private val headers: u_2
    val request: r3.d_2 get() = lazyRequest.value
    val contentType: x_2? get() = lazyContentType.value
    val sentAtMillis: Long get() = sentAt
    val receivedAtMillis: Long get() = receivedAt
    val varyHeaders: u_2 get() = headers
    val isTls: Boolean get() = tls

    constructor(source: f4.e_2) {
        lazyRequest = lazy(LazyThreadSafetyMode.NONE) {
            r3.d_2.n.b(varyHeaders)
        }
        lazyContentType = lazy(LazyThreadSafetyMode.NONE) {
            // A missing Content-Type header leaves contentType null rather than failing.
            val contentType = varyHeaders.a("Content-Type")
            contentType?.let { x_2.e.b(it) }
        }
        sentAt = source.O().let {
            it.toLong()
        }
        receivedAt = source.O().let {
            it.toLong()
        }
        // Any value above zero counts as TLS; writeTo only ever writes 1 or 0.
        tls = source.O().let { it.toInt() > 0 }
        val varyHeadersLength = source.O().let {
            it.toInt()
        }
        val headersBuilder = u_2.a_2()
        // The loop runs once per stored header; a count of 0, or a negative one such as -2, runs
        // it zero times and gives an empty header set.
        for (i in 0 until varyHeadersLength) {
            k.b(headersBuilder, source.O())
        }
        headers = headersBuilder.f()
    }

    constructor(response: d0_2) {
        lazyRequest = lazy(LazyThreadSafetyMode.NONE) {
            r3.d_2.n.b(varyHeaders)
        }
        lazyContentType = lazy(LazyThreadSafetyMode.NONE) {
            val contentType = varyHeaders.a("Content-Type")
            contentType?.let { x_2.e.b(it) }
        }
        sentAt = response.g0()
        receivedAt = response.e0()
        tls =(response.q() != null)
        headers = response.F()
    }

    // Line-based format: sent time, received time, TLS flag, header count, then one "name: value" per header
    @Throws(IOException::class)
    fun writeTo(sink: f4.d_2) {
        sink.b0(sentAt).writeByte('\n'.code)
        sink.b0(receivedAt).writeByte('\n'.code)
        sink.b0(if (tls) 1L else 0L).writeByte('\n'.code)
        // The count goes before the header lines so that a reader knows how many lines to take,
        // e.g. 3 followed by three "name: value" lines.
        sink.b0(headers.size.toLong()).writeByte('\n'.code)
        for (i in 0 until headers.size) {
            sink.B(headers.d(i))
                .B(": ")
                .B(headers.g(i)).writeByte('\n'.code)
        }
    }
}
