/*
 * A response bean with no members of its own, typed as HttpResult over a list of itself.
 */
package com.priderio.wuye.mvp.model.bean

class CommonListBean : HttpResult<List<CommonListBean>>() {

}
