/*
 * Keeps a related-topics list as a cold Flow in a StateFlow and dispatches UI events to web-view
 * launches or reloads. The model flow calls the topics fetch use case and maps the result with
 * toArticles only when the screen collects it. A refresh replaces the flow with a new one and does
 * not load data itself. Article and list events hand the event's context and url to the launcher
 * use case.
 */
package tw.com.lanvotix.android.animad.viewModel.article

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import tw.com.lanvotix.android.animad.domain.usecase.article.FetchRelatedTopicsUseCase
import tw.com.lanvotix.android.animad.domain.usecase.other.LaunchWebViewUseCase
import tw.com.lanvotix.android.animad.event.handler.UiEventHandler
import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.event.uievent.article.RelatedTopicsUiEvent
import tw.com.lanvotix.android.animad.mapping.function.article.toArticles
import tw.com.lanvotix.android.animad.model.ui.article.Article
import tw.com.lanvotix.android.animad.model.ui.other.WebViewModel
import tw.com.lanvotix.android.animad.state.ui.article.RelatedTopicsUiState

class RelatedTopicsViewModelImpl(
    private val fetchRelatedTopicsUseCase: FetchRelatedTopicsUseCase,
    private val launchWebViewUseCase: LaunchWebViewUseCase
) : RelatedTopicsViewModel() {

    /**
     * This is initialized during construction and already reads fetchRelatedTopicsUseCase through
     * getDefaultUiState. That is valid because constructor properties are assigned before body
     * initializers.
     */
    private val _uiState = MutableStateFlow(getDefaultUiState())
    /**
     * A read-only view, so only this class can change the state.
     */
    override val uiState: StateFlow<RelatedTopicsUiState>
        get() = _uiState.asStateFlow()

    /**
     * Every collection of this flow runs the use case once and emits one mapped list. Collecting
     * it again triggers another fetch. Exceptions from the use case or toArticles propagate to the
     * collector.
     */
    private fun fetchData(): Flow<List<Article>> {
        return flow {
            emit(fetchRelatedTopicsUseCase.invoke().toArticles())
        }
    }

    /**
     * The initial state carries a flow that has not started, so constructing the ViewModel does
     * not fetch.
     */
    private fun getDefaultUiState(): RelatedTopicsUiState {
        return RelatedTopicsUiState(model = fetchData())
    }

    /**
     * Events that match none of the RelatedTopicsUiEvent cases below are ignored.
     */
    private fun createRelatedTopicsUiEventHandler() =
        object : UiEventHandler {
            override fun onEvent(event: UiEvent) {
                when (event) {

                    /* 顯示文章 */
                    is RelatedTopicsUiEvent.LaunchArticleDetail -> {
                        // The url is wrapped as a single-article web-view model.
                        launchWebViewUseCase.invoke(
                            context = event.context,
                            model = WebViewModel.ArticleDetail(event.url)
                        )
                    }

                    /* 顯示文章列表 */
                    is RelatedTopicsUiEvent.LaunchMoreArticles -> {
                        // The same launcher is used, with the url wrapped as an article-list
                        // model.
                        launchWebViewUseCase.invoke(
                            context = event.context,
                            model = WebViewModel.ArticleList(event.url)
                        )
                    }

                    /* 刷新螢幕 */
                    is RelatedTopicsUiEvent.RefreshScreen -> {
                        // No fetch happens here. A new cold flow is stored, and data reloads when
                        // the screen collects it. Each call creates a new Flow object, so the
                        // copied state is unequal to the current one and is emitted.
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
     * The handler is built on first access and reused afterwards. It captures _uiState and both
     * use cases.
     */
    override val uiEventHandler: UiEventHandler by lazy { createRelatedTopicsUiEventHandler() }
}
