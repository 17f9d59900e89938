/*
 * Wraps a vector image, a painter image or a line of text in a single tap target and routes all
 * three through one private base. The base hosts that content in a Material IconButton sized by
 * ActionButtonStyleDefault.size. Callers pick an overload by content type and pass their click
 * handler through unchanged.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.TextUnit
import tw.com.lanvotix.android.animad.ui.theme.style.ActionButtonStyleDefault

/**
 * fillMaxSize is appended to imageModifier, so the vector stretches to the button's bounds. The
 * default Inside scale then shrinks oversized art without enlarging small art.
 */
@Composable
fun ActionButton(
	vector: ImageVector,
	contentDescription: String,
	onClick: () -> Unit,
	scale: ContentScale = ContentScale.Inside,
	filter: ColorFilter? = null,
	modifier: Modifier = Modifier,
	imageModifier: Modifier = Modifier,
) {
	ActionButton(
		onClick = onClick,
		content = {
			Image(
				imageVector = vector,
				contentDescription = contentDescription,
				modifier = imageModifier.fillMaxSize(),
				contentScale = scale,
				colorFilter = filter,
			)
		},
		modifier = modifier,
	)
}

/**
 * imageModifier is passed unchanged here, so the image keeps the painter's intrinsic size unless
 * the caller sizes it.
 */
@Composable
fun ActionButton(
	painter: Painter,
	contentDescription: String,
	onClick: () -> Unit,
	scale: ContentScale = ContentScale.Inside,
	filter: ColorFilter? = null,
	modifier: Modifier = Modifier,
	imageModifier: Modifier = Modifier,
) {
	ActionButton(
		onClick = onClick,
		content = {
			Image(
				painter = painter,
				contentDescription = contentDescription,
				modifier = imageModifier,
				contentScale = scale,
				colorFilter = filter,
			)
		},
		modifier = modifier,
	)
}

/**
 * Text color and size have no defaults, so every caller must supply both.
 */
@Composable
fun ActionButton(
	text: String,
	textSize: TextUnit,
	textColor: Color,
	onClick: () -> Unit,
	modifier: Modifier = Modifier,
	textModifier: Modifier = Modifier,
) {
	ActionButton(
		onClick = onClick,
		content = {
			Text(
				text = text,
				modifier = textModifier,
				color = textColor,
				fontSize = textSize,
			)
		},
		modifier = modifier,
	)
}

//region Base
// Icon button of the shared action button size hosting the given content
@Composable
private fun ActionButton(
	onClick: () -> Unit,
	content: @Composable () -> Unit,
	modifier: Modifier = Modifier,
) {
	// The default size is chained after the caller's modifier, so a size set by the caller comes
	// first and wins. Padding set by the caller sits outside the fixed box.
	IconButton(
		onClick = onClick,
		content = content,
		modifier = modifier.size(ActionButtonStyleDefault.size),
	)
}
//endregion
