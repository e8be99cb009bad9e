/*
 * A response bean that declares no members and is typed as HttpResult over itself.
 */
package com.priderio.wuye.mvp.model.bean

class CommonBean : HttpResult<CommonBean>() {
}
