/*
 * Describes one fetched media item; every field except viewModelKey has an empty default, and only
 * viewModelKey is mutable.
 */
package app.spider

data class Media(
    var viewModelKey: String,
    val title: String = "",
    val des: String = "",
    val date: String = "",
    val icon: String = "",
    val url: String = "",
    val html: String = "",
    val images: List<String> = emptyList(),
    val tags: List<String> = listOf(),
    val bottomDes: String = "",
    val spiderKeyword: String = "",
    val duration:String="",
    val json:String=""
)
