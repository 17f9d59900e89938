package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.tv.compose.theme.style.PaymentCardStyle
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.model.datamodel.user.MemberDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.PaymentUiState
import androidx.tv.material3.Text as SectionTitleText
import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * 設定padding
 */
private val screenPadding = PaddingValues(all = 24.dp)

// 可聚焦的空白節點
@Composable
private fun DummyNode() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(24.dp)
            .focusable()
    )
}

@Composable
private fun PaymentCard(
    loadingState: PaymentUiState,
    memberState: LoginUiState,
    purchaseTokenState: Flow<RequestState<MemberDataModel>>,
    eventHandler: UiEventHandler
) {
    Card(
        modifier = Modifier
            .fillMaxSize()
            .padding(screenPadding),
        colors = CardDefaults.cardColors(containerColor = Color.Ebony),
        shape = PaymentCardStyle.PaymentCardShape
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Content taller than the card scrolls inside it, within the 24.dp padding on every
            // side.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // This focusable strip comes first, so D-pad focus has a stop above the title and
                // scrolling can bring the top of the column back into view.
                DummyNode()
                PurchaseTitle(loadingState)
                PurchaseGuidelines()
                PurchaseButton(
                    loadingState,
                    memberState,
                    purchaseTokenState,
                    eventHandler
                )
            }
        }
    }
}

// 購買說明的單一條目：標號與說明文字
@Composable
private fun Guideline(
    headline: String,
    context: String,
    headlineColor: ComposeColor = Color.White,
    contextColor: ComposeColor = Color.White,
    headlineSize: TextUnit = 16.sp
) {
    val modifier = Modifier
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Both texts use a 32.sp line height so their lines line up; the extra 3.dp top
            // padding shifts only the headline.
            SectionTitleText(
                text = headline,
                modifier = Modifier.padding(top = 3.dp),
                color = headlineColor,
                fontSize = headlineSize,
                lineHeight = 32.sp
            )
            // fillMaxWidth here takes only the width left after the headline, so long text wraps
            // beside the headline and not under it. It reuses headlineSize, so both texts share
            // one font size.
            SectionTitleText(
                text = context,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp),
                color = contextColor,
                fontSize = headlineSize,
                letterSpacing = 1.sp,
                lineHeight = 32.sp
            )
        }
        // Padding of 8.dp on every side of an empty Spacer gives a 16.dp gap below each entry (8
        // top plus 8 bottom).
        Spacer(modifier = Modifier.padding(8.dp))
    }
}
