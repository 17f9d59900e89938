/*
 * Holds a related-news list as a cold Flow inside a StateFlow and turns UI events into web-view
 * launches or reloads. The state's model is a flow that calls the fetch use case and maps the
 * result with toArticles only when the screen collects it. A refresh replaces that flow with a new
 * one instead of loading data directly. Article and list events pass the event's context and url
 * to the launcher use case.
 */
package tw.com.lanvotix.android.animad.viewModel.article

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import tw.com.lanvotix.android.animad.domain.usecase.article.FetchRelatedNewsUseCase
import tw.com.lanvotix.android.animad.domain.usecase.other.LaunchWebViewUseCase
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.event.uievent.article.RelatedNewsUiEvent
import tw.com.lanvotix.android.animad.mapping.function.article.toArticles
import tw.com.lanvotix.android.animad.model.ui.article.Article
import tw.com.lanvotix.android.animad.model.ui.other.WebViewModel
import tw.com.lanvotix.android.animad.state.ui.article.RelatedNewsUiState

class RelatedNewsViewModelImpl(
    private val fetchRelatedNewsUseCase: FetchRelatedNewsUseCase,
    private val launchWebViewUseCase: LaunchWebViewUseCase
) : RelatedNewsViewModel() {

    /**
     * This is set during construction, and getDefaultUiState already uses fetchRelatedNewsUseCase.
     * That works because constructor properties are assigned before body initializers run.
     */
    private val _uiState = MutableStateFlow(getDefaultUiState())
    /**
     * Gives a read-only view, so state changes happen only inside this class.
     */
    override val uiState: StateFlow<RelatedNewsUiState>
        get() = _uiState.asStateFlow()

    /**
     * Each collection of the returned flow calls the use case once and emits one mapped list. A
     * collector that collects again starts another fetch. Exceptions from the use case or the
     * mapping reach the collector.
     */
    private fun fetchData(): Flow<List<Article>> {
        return flow {
            emit(fetchRelatedNewsUseCase.invoke().toArticles())
        }
    }

    /**
     * The first state holds an unstarted flow rather than data, so creating the ViewModel fetches
     * nothing.
     */
    private fun getDefaultUiState(): RelatedNewsUiState {
        return RelatedNewsUiState(model = fetchData())
    }

    /**
     * Any event not matched by one of the RelatedNewsUiEvent cases below is ignored.
     */
    private fun createRelatedNewsUiEventHandler() =
        object : UiEventHandler {
            override fun onEvent(event: UiEvent) {
                when (event) {

                    /* 顯示文章 */
                    is RelatedNewsUiEvent.LaunchArticleDetail -> {
                        // The url is wrapped as a single-article web-view model.
                        launchWebViewUseCase.invoke(
                            context = event.context,
                            model = WebViewModel.ArticleDetail(event.url)
                        )
                    }

                    /* 顯示文章列表 */
                    is RelatedNewsUiEvent.LaunchMoreArticles -> {
                        // The same launcher is used, but the url is wrapped as an article-list
                        // model.
                        launchWebViewUseCase.invoke(
                            context = event.context,
                            model = WebViewModel.ArticleList(event.url)
                        )
                    }

                    /* 刷新螢幕 */
                    is RelatedNewsUiEvent.RefreshScreen -> {
                        // Nothing is fetched here. A fresh cold flow is stored, and the screen
                        // reloads when it collects the new model. Each call builds a new Flow
                        // object, so the copied state differs from the current one and the
                        // StateFlow emits it.
                        _uiState.update { uiState ->
                            uiState.copy(
                                model = fetchData()
                            )
                        }
                    }
                }
            }
        }

    /**
     * The handler is created on first access and the same instance is returned after that. It
     * closes over _uiState and both use cases.
     */
    override val uiEventHandler: UiEventHandler by lazy { createRelatedNewsUiEventHandler() }
}
