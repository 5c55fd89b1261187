package com.zentera.brirotro.discover.bean

/**
 * 文章相关互动配置
 */
class ArticleConfigBean(
        val isCountViewed: Int = 0, // 进入详情页成功后是否需要访问：0：不需要，1：需要
        val openArticlePercent: Float = 10f, // 打开文章能够获得的分数，单位：百分制，0~100
        val secondsPerCircle: Int = 5, // 文章阅读多少秒后加分，单位：秒，正整数
        val pageRollPercent: Int = 10, // 每次下滑增加的分数，单位：百分制，0~100
        val maxPercentPerArticle: Float = 40f) // 打开每篇文章最多能够获得的分数，单位：百分制，0~100
