/*
 * Renders a fixed-width, clickable channel tile with a square logo card on top and the update-date
 * text below. AniChannelCard stacks CardImage and CardContent in a Column, gives both the same
 * AniChannel, and passes that channel back through onClick when any part of the column is tapped.
 * Sizes, colours, shape, border and text limits all come from AniChannelCardStyle.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.card

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import tw.com.lanvotix.android.animad.model.ui.other.AniChannel
import tw.com.lanvotix.android.animad.ui.theme.style.AniChannelCardStyle

/** 頻道卡片：圖示與更新日期 */
@Composable
fun AniChannelCard(
    channel : AniChannel,
    onClick : (AniChannel) -> Unit,
    modifier: Modifier      = Modifier,
) {
    // clickable sits on the outer Column, so both the logo and the date respond to a tap. The
    // channel is handed to onClick, so a list can share one lambda for every tile.
    Column(
        modifier = modifier
            .width(AniChannelCardStyle.width)
            .clickable { onClick(channel) },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ){
        // aspectRatio(1f) after fillMaxWidth makes the logo card a square whose side equals
        // AniChannelCardStyle.width.
        CardImage(
            channel  = channel,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
        )
        // Fixed 12dp gap between the logo card and the date line.
        Spacer(modifier = Modifier.height(12.dp))
        CardContent(
            channel  = channel,
            modifier = Modifier,
        )
    }
}

@Composable
private fun AniChannelCardPreview(){
    // Sample channel, drawn with a no-op click handler.
    val channel = AniChannel(
        name       = "木棉花",
        updateDate = "10/18 更新",
        logoUrl    = "",
    )

    AniChannelCard(channel = channel, onClick = {})
}

@Composable
private fun CardContent(
    channel : AniChannel,
    modifier: Modifier = Modifier,
) {
    val info = AniChannelCardStyle.Info

    // Only the date is shown as text; the channel name appears only as the logo's content
    // description.
    Text(text = channel.updateDate,
        modifier = modifier,
        color     = info.color,
        fontSize  = info.size,
        overflow  = info.overflow,
        maxLines  = info.maxLine,
    )
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CardImage(
    channel : AniChannel,
    modifier: Modifier = Modifier,
){
    val shape  = AniChannelCardStyle.shape
    val border = AniChannelCardStyle.border

    // The brush background uses the same shape as the card, so it is clipped to the card outline.
    // A transparent containerColor lets that brush show through the card.
    Card(
        modifier = modifier
            .background(
                brush = AniChannelCardStyle.background,
                shape = AniChannelCardStyle.shape,
            ),
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = Color.Transparent,
        ),
        border = border,
    ){
        // The 10dp padding keeps the logo inside the border. Glide shows ic_noimg while the image
        // at logoUrl loads.
        GlideImage(
            model              = channel.logoUrl,
            contentDescription = channel.name,
            modifier           = Modifier
                .fillMaxSize()
                .padding(10.dp),
            contentScale       = AniChannelCardStyle.Image.scaleType,
            loading            = placeholder(R.drawable.ic_noimg),
        )
    }
}
