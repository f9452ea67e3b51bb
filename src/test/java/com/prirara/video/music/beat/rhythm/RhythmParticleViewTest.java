/*
 * Builds RhythmParticleView from the cps.json asset under an AppCompat theme and lays it out at a
 * fixed size so its list binds rows. It checks that tapping a row passes that exact Components
 * object to the selection listener and marks the row selected.
 */
package com.prirara.video.music.beat.rhythm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirara.video.music.beat.bean.Components;
import com.prirara.video.music.beat.utils.AssetReader;
import com.zenrarel.libmusicbeat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RhythmParticleViewTest {

    private static void layout(View view) {
        // EXACTLY specs of 1080x400 give the list a real size, so holders exist for its first
        // rows.
        view.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 400);
    }

    @Test
    public void tappingAnEffectHandsItOnAndHighlightsIt() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat);
        List<Components> components = new Gson().fromJson(AssetReader.readAssetAsString("cps.json", context),
                new TypeToken<ArrayList<Components>>() {
                }.getType());
        RhythmParticleView view = new RhythmParticleView(context);
        Components[] chosen = new Components[1];
        // A one-element array lets the lambda store the picked component.
        view.setParticleSelectListener(component -> chosen[0] = component);
        view.setParticles(components);
        layout(view);
        RecyclerView list = view.findViewById(R.id.p_particle_list);
        View item = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("E2", ((TextView) item.findViewById(R.id.vv_name)).getText().toString());

        item.performClick();
        // Laid out again so the rebound row shows the new selection state.
        layout(view);
        assertSame(components.get(1), chosen[0]);
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.isSelected());
    }
}
