package com.britetro.snaptv.activities;

import androidx.appcompat.app.AppCompatActivity;

/** The live activities' base. */
public class BaseActivity extends AppCompatActivity {
}
