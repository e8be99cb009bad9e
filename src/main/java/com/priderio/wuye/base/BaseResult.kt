/*
 * BaseResult is a BaseBean typed to nullable String with no added members.
 */
package com.priderio.wuye.base

class BaseResult : BaseBean<String?>() {


}
