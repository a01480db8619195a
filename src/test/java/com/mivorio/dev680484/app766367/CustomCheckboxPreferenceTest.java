/*
 * Inflates the support library's standard preference row, whose title starts limited to one line.
 * It then binds a CustomCheckboxPreference with a long title to that row and checks that binding
 * lifted the title's line limit.
 */
package com.mivorio.dev680484.app766367;

import android.support.v7.preference.PreferenceViewHolder;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomCheckboxPreferenceTest {
    @Test
    public void bindingLetsTheTitleWrap() {
        // Uses the style MivorioActivity applies by default, so the row inflates as it would on
        // one of the app's screens.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.DetailOverrides_UnpinnedNoImage);
        View row = LayoutInflater.from(context).inflate(android.support.v7.preference.R.layout.preference, null);
        TextView title = row.findViewById(android.R.id.title);
        // Guards the premise: without this check, a row that already wrapped would let the final
        // assertion pass for nothing.
        assertEquals(1, title.getMaxLines());

        CustomCheckboxPreference preference = new CustomCheckboxPreference(context);
        preference.setTitle("A long checkbox title that needs more than one line");
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));

        assertTrue(title.getMaxLines() > 1);
    }
}
