/*
 * Pairs an image path with a title and, unlike the other beans here, extends no result type.
 */
package com.priderio.wuye.mvp.model.bean

class TitleImageBean(
        var imagePath:String,
        var title:String
) {
}
