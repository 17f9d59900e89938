/*
 * Two-argument Kotlin function that is called with a Composer and an Integer flag. It forwards the
 * stored category, modifier, changed and defaults values to one of two setting screen functions.
 * callbackType 0 selects settingCategoryContent, and any other value selects
 * settingCategoryPreview.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.compose.screen.TvSettingScreenKt;
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingCategory;

public final class TvSettingCategoryInvoker implements Function2 {
    
    public final int callbackType;
    public final SettingCategory category;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;
    
    public TvSettingCategoryInvoker(SettingCategory category, Modifier modifier, int changed, int defaults, int callBackType) {
        this.callbackType = callBackType;
        this.category = category;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }
    
    @Override
    public Object invoke(Object composer, Object flags) {
        switch (callbackType) {
            case 0:
                return TvSettingScreenKt.settingCategoryContent(category, modifier, changed, defaults, (Composer) composer, (Integer) flags);
            default:
                return TvSettingScreenKt.settingCategoryPreview(category, modifier, changed, defaults, (Composer) composer, (Integer) flags);
        }
    }
}
