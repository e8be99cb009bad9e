package com.priderio.wuye.net.exception

/**
 * A reply whose status is not success and whose body could not be read as the expected type;
 * subscribers report errCode and msg to the screen.
 */
class ResultException(val errCode: Int, val msg: String?) : RuntimeException(msg)
