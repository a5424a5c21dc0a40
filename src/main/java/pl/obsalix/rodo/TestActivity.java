/*
 * Demo host for the library. It registers itself as the traffic listener, turns on language
 * adjustment, restores a saved consent type from its own preferences, and calls showRodoIfNeeded
 * on every creation. Its buttons open the terms page externally, open settings, wipe stored
 * consent data, and switch between INT_PARTNERS_ANALYTICS and ANALYTICS.
 */
package pl.obsalix.rodo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import pl.obsalix.rodo.RodoManager.ConsentType;

public class TestActivity extends AppCompatActivity implements RodoTrafficListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl_obsalix_rodosdk_test);

        // The listener is set before showRodoIfNeeded, so onRodoShown and the tracking events of
        // that launch reach this activity.
        RodoManager.getInstance(this).setTrafficListener(this);
        RodoManager.getInstance(this).setLangAdjust(true);

        // Mode 0 is MODE_PRIVATE. This file only stores which of the two demo states is selected.
        final SharedPreferences prefs = getSharedPreferences("pl_obsalix_rodosdk_testprefs", 0);

        Button regulationsButton = findViewById(R.id.pl_obsalix_rodosdk_buttonRodoRegulations);
        regulationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TestActivity.this, "Rodo regulations Clicked", Toast.LENGTH_SHORT).show();
                Log.d("TestActivity", "onClick: " + RodoManager.getInstance(TestActivity.this).getTermsUrl());
                // The terms address gains ",lang,en" whenever the device language is not "pl",
                // because setLangAdjust(true) ran in onCreate.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RodoManager.getInstance(TestActivity.this).getTermsUrl()));
                startActivity(intent);
            }
        });


        Button rodoButton = findViewById(R.id.pl_obsalix_rodosdk_buttonRodoSettings);
        rodoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TestActivity.this, "Rodo settings Clicked", Toast.LENGTH_SHORT).show();
                RodoManager.openSettings(TestActivity.this, R.color.pl_obsalix_rodosdk_rodo_acceptButtonDefaultColor);
            }
        });


        Button clearAllDataButton = findViewById(R.id.pl_obsalix_rodosdk_buttonClearData);
        clearAllDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TestActivity.this, "Clear Data clicked", Toast.LENGTH_SHORT).show();
                // Same effect as RodoManager.clearData. All flags return to their defaults, so the
                // next showRodoIfNeeded under INT_PARTNERS_ANALYTICS opens the screen again.
                RodoPreferences rodoPreferences = RodoPreferences.getInstance(TestActivity.this);
                rodoPreferences.clearAll();
            }
        });

        Button setConsentInt = findViewById(R.id.pl_obsalix_rodosdk_state_1);
        setConsentInt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TestActivity.this, "state1 clicked", Toast.LENGTH_SHORT).show();
                // The choice is persisted here because RodoManager keeps the consent type only in
                // memory.
                prefs.edit().putInt("state", 1).apply();
                showState(1);
                RodoManager.getInstance(TestActivity.this).setConsentType(ConsentType.INT_PARTNERS_ANALYTICS);
            }
        });

        Button setConsentAnalytics = findViewById(R.id.pl_obsalix_rodosdk_state2);
        setConsentAnalytics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TestActivity.this, "state2 clicked", Toast.LENGTH_SHORT).show();
                prefs.edit().putInt("state", 2).apply();
                showState(2);
                RodoManager.getInstance(TestActivity.this).setConsentType(ConsentType.ANALYTICS);
            }
        });

        // A missing key defaults to state 1. The consent type is applied before showRodoIfNeeded,
        // which reads it to decide.
        if (prefs.getInt("state", 1) == 1) {
            showState(1);
            RodoManager.getInstance(this).setConsentType(ConsentType.INT_PARTNERS_ANALYTICS);
        } else {
            showState(2);
            RodoManager.getInstance(this).setConsentType(ConsentType.ANALYTICS);
        }


        RodoManager.showRodoIfNeeded(this, R.color.pl_obsalix_rodosdk_rodo_acceptButtonDefaultColor);
    }

    @Override
    public void onTrafficAction(String s, String s1, String s2) {
        Log.d("RODO", "onTrafficAction: ec1 = " + s + " ec2 = " + s1 + " ec3 = " + s2);
    }

    @Override
    public void onRodoShown() {

    }

    @Override
    public void onRodoClosed() {

    }

    private void showState(int state) {
        TextView textView = findViewById(R.id.pl_obsalix_rodosdk_stateInfoTextView);
        textView.setText("state = " + state);
    }

    @Override
    public void onStateChanged(int i) {

    }

    @Override
    public void onErrorCode(int i) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RodoActivity sets RESULT_OK in onCreate when started for a result, so any close after
        // that reports "Result Ok".
        if (requestCode == RodoManager.RODO_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "Result Ok", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Result NOT Ok", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
