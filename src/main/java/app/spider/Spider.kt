/*
 * Contract for a named source that returns media items page by page.
 */
package app.spider

interface Spider {
    val sourceName: String

    /**
     * 获取媒体项目列表
     * @return 媒体项目列表
     */
    suspend fun fetchMediaList(
        page: Int,
        pageSize: Int
    ): List<Media>
}
