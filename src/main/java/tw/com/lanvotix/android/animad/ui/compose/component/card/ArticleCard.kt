/*
 * Draws a fixed-width, tappable article card with a square cover image above the title.
 * ArticleCard stacks the two private pieces in a column and gives each the same article. The click
 * handler is on the whole column, so a tap on the image or on the title reports that article.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.card

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.model.ui.article.Article
import tw.com.lanvotix.android.animad.ui.theme.style.ArticleCardStyle

/**
 * The caller's modifier comes before the style width and click handler in the chain.
 */
@Composable
fun ArticleCard(
    article: Article,
    onClick: (Article) -> Unit,
    modifier: Modifier = Modifier
) {
    // The width comes from ArticleCardStyle. The image's aspectRatio of 1f makes its height equal
    // that width, so a card 120 dp wide gets a cover 120 dp tall.
    Column(
        modifier = modifier
            .width(width = ArticleCardStyle.width)
            .clickable { onClick(article) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        /* 卡片封面圖片 */
        CardImage(
            article = article,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(ratio = 1f),
        )

        /* 垂直間距 */
        Spacer(modifier = Modifier.height(height = 8.dp))

        /* 卡片內容 */
        CardContent(
            article = article,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
private fun CardContent(
    article: Article,
    modifier: Modifier = Modifier
) {
    // Text beyond three lines is cut off using the style's overflow setting.
    Text(
        text = article.title,
        modifier = modifier,
        color = ArticleCardStyle.Title.color,
        fontSize = ArticleCardStyle.Title.size,
        overflow = ArticleCardStyle.Title.overflow,
        maxLines = 3
    )
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CardImage(
    article: Article,
    modifier: Modifier = Modifier
) {
    // The transparent container shows no card background, and the style's shape clips the image
    // corners.
    Card(
        modifier = modifier,
        shape = ArticleCardStyle.shape,
        colors = CardDefaults.cardColors(containerColor = Color.Transparent)
    ) {
        // The ic_noimg drawable is shown while the cover URL loads. The title doubles as the
        // accessibility description.
        GlideImage(
            model = article.coverUrl,
            contentDescription = article.title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ArticleCardStyle.Image.scaleType,
            loading = placeholder(R.drawable.ic_noimg)
        )
    }
}
