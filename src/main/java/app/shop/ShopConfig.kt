package app.shop

import com.lanmetec.component.tracker

/**
 * The shop's remote config: the goods shown in shop natives and the apps that open them. With no
 * remote config both lists are empty.
 */
object ShopConfig {
    fun getGoodsJson(): String = tracker().getConfig("shop_goods", "[]")
    fun getRequiredJson(): String = tracker().getConfig("shop_required", "[]")
}
