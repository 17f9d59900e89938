/*
 * Renders design-time previews of the search widgets: the icon with uneven start and end padding,
 * the bar holding a non-empty and an empty query, and the hint alone.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.widget

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview
@Composable
private fun previewSearchIcon() {
    SearchIcon(modifier = Modifier.padding(start = 24.dp, end = 4.dp))
}

@Preview
@Composable
private fun previewSearchBarWithText() {
    // remember keeps one MutableState across recompositions; SearchBar takes the state object
    // itself rather than a String, and onSearch is an empty lambda, so a search in the preview
    // does nothing.
    val searchText = remember { mutableStateOf("火影忍者") }
    SearchBar(
        query = searchText,
        onSearch = {}
    )
}

@Preview
@Composable
private fun previewEmptySearchBar() {
    val searchText = remember { mutableStateOf("") }
    SearchBar(
        query = searchText,
        onSearch = {}
    )
}

@Preview
@Composable
private fun previewSearchHint() {
    SearchHint()
}
