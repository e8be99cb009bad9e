package com.priderio.wuye.net.exception

/**
 * The ticket has to be refreshed; subscribers ignore this error like TokenException.
 */
class RefreshTokenException(val errCode: Int, val msg: String?) : RuntimeException(msg)
