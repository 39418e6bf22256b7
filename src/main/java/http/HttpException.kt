/*
 * Unchecked exception whose message carries a response's HTTP status code and message.
 */
package http

import okhttp3.Response

class HttpException(private val response: Response) : RuntimeException("HTTP ${response.code}: ${response.message}")
