/*
 * Shows activity_main and starts EditActivity on each tap of btn_start; it never calls finish, so
 * Back from the editor returns here.
 */
package com.drarivel.smokegraffitynameart;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Home: opens the editor. */
public class MainActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_start).setOnClickListener(v -> startActivity(new Intent(this, EditActivity.class)));
    }
}
