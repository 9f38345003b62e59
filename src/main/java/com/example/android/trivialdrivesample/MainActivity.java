package com.example.android.trivialdrivesample;

import android.app.Activity;

public class MainActivity extends Activity {
}
