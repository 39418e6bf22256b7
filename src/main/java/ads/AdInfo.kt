/*
 * Holds one ad's display text, cover, link and app id; weight stays private to the class.
 */
package ads

data class AdInfo(
    val title: String,
    val button: String,
    val cover: String,
    val url: String,
    val appid: String,
    private val weight: Int,
    val des: String,
    val valid: String,
    val adJson: String,
)
