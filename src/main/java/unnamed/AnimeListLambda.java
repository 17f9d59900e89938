/*
 * One Function2 class serves four two-argument callbacks, and the kind code fixed at construction
 * picks which one runs; each forwards the captured string plus both call arguments to a static
 * helper. Kinds 0 to 2 build list item keys from an Integer position and a specific Anime subtype,
 * and any other kind goes to the password label drawing helper.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.compose.component.dialog.ParentModeVerifyDialogKt;
import tw.com.lanvotix.android.animad.tv.compose.component.list.AnimeListKt;
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime;

public final class AnimeListLambda implements Function2 {
    public final int kind;
    public final String param;

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.kind) {
            case 0: {
                return AnimeListKt.continueWatchItemKey(param, (Integer) arg0, (Anime.ContinueWatchAnime) arg1);
            }
            case 1: {
                return AnimeListKt.bangumiItemKey(param, (Integer) arg0, (Anime.BangumiAnime) arg1);
            }
            case 2: {
                return AnimeListKt.posterItemKey(param, (Integer) arg0, (Anime.PosterAnime) arg1);
            }
            // Any kind outside 0 to 2 lands here, with the arguments cast as Composer then
            // Integer, the reverse order of the key cases.
            default: {
                return ParentModeVerifyDialogKt.drawPasswordLabel(param, (Composer) arg0, (Integer) arg1);
            }
        }
    }

    public AnimeListLambda(String str, int i) {
        this.kind = i;
        this.param = str;
    }
}
