package com.allavel.vodapp4tv;

import com.allavel.common.ksactivity.BaseActivity;

/**
 * Home screen of the launcher build (package com.allavel.launcher4tv), which WelcomeActivity opens
 * instead of IndexMainActivity. This app never has that package, so the screen is empty.
 */
public class MainActivity extends BaseActivity {
}
