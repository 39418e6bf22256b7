package http

import r3.d0_2

/**
 * The message is built once, when the exception is created, from two values of the response.
 */
class HttpException(private val response: d0_2) : RuntimeException("HTTP ${response.k()}: ${response.N()}")
