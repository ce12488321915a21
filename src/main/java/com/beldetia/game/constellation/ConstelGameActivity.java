package com.beldetia.game.constellation;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.plusme.live.R;

/**
 * The constellation game screen that the reward dialog's button opens; its close button ends it.
 */
public class ConstelGameActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constel_game);
        findViewById(R.id.constel_game_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
