package pl.obsalix.rodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RodoTest {

    @Test
    public void testActivityShowsStateAndOpensConsentScreenOnFirstStart() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        TextView state = activity.findViewById(R.id.pl_obsalix_rodosdk_stateInfoTextView);
        assertEquals("state = 1", state.getText().toString());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RodoActivity.class.getName(), next.getComponent().getClassName());
    }
}
