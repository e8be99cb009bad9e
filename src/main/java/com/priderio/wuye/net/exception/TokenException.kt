package com.priderio.wuye.net.exception

/**
 * The ticket is no longer valid (status 1002). The header interceptor already sends the user back
 * to login, so subscribers ignore this error.
 */
class TokenException(val errCode: Int, val msg: String?) : RuntimeException(msg)
