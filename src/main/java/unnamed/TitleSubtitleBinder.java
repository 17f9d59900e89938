/*
 * Fills a description view's title and subtitle from an item, which must be a
 * KeyInterceptListener.
 */
package unnamed;

public final class TitleSubtitleBinder extends DescriptionPresenter {
  @Override
  public final void onBindDescription(DescriptionViewHolder viewHolder, Object item) {
    // An item of any other type throws ClassCastException here, before either text view is
    // changed.
    KeyInterceptListener listener = (KeyInterceptListener) item;
    viewHolder.title.setText(listener.getTitle());
    viewHolder.subtitle.setText(listener.getSubtitle());
  }
}
