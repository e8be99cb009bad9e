/*
 * An HttpResult typed on a list of strings, adding no members of its own.
 */
package com.priderio.wuye.mvp.model.bean

class ListBean :HttpResult<List<String>>()
