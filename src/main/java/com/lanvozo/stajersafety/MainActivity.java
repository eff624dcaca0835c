/*
 * Hosts the main screen after login: it inflates the layout through view binding and links the
 * drawer's NavigationView to the nav host's controller. It then applies the saved theme and starts
 * polling. It also marks the server guard active with a fresh success time and sends the user to
 * the logout destination once the guard reports EXPIRED.
 */
package com.lanvozo.stajersafety;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.lanvozo.stajersafety.databinding.ActivityMainBinding;
import com.lanvozo.stajersafety.logic.connection.security.PollingScheduler;
import com.lanvozo.stajersafety.logic.connection.security.ServerGuard;

public class MainActivity extends AppCompatActivity {

    private AppBarConfiguration mAppBarConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ViewBinding
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Navigation
        NavHostFragment fragment =
                (NavHostFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.nav_host_fragment_content_main);
        // The layout must hold a NavHostFragment under this id; if the lookup returns null, this
        // call fails.
        NavController navController = fragment.getNavController();

        NavigationView navigationView = binding.navView;
        // These three destinations count as top level, so on them the up action opens the drawer
        // instead of popping the back stack.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_main,
                R.id.nav_labelFolders,
                R.id.nav_settings)
                .setOpenableLayout(binding.drawerLayout)
                .build();

        NavigationUI.setupWithNavController(navigationView, navController);

        // Menu Knopf
        View fabRoot = binding.menuFabButton.getRoot();
        fabRoot.setOnClickListener(v -> binding.drawerLayout.openDrawer(GravityCompat.START));

        // Sichtbarkeit je nach Fragment
        navController.addOnDestinationChangedListener((c, d, args) -> {
            // For example, on nav_settings the button becomes GONE and takes no layout space;
            // going back to nav_main shows it again.
            fabRoot.setVisibility(d.getId() == R.id.nav_main ? View.VISIBLE : View.GONE);
        });

        // Theme
        checkAndSetAppTheme();

        // Firebase & Server Guard
        PollingScheduler.start(this);
        // The success time and ACTIVE status are set before the listener is registered, so the
        // guard starts from the moment this screen is created.
        ServerGuard.getInstance(this).setLastSuccessTime();
        ServerGuard.getInstance(this).setServerStatus(ServerGuard.ServerGuardStatus.ACTIVE);
        ServerGuard.getInstance(this).setServerGuardListener(status -> {
            if (status == ServerGuard.ServerGuardStatus.EXPIRED) {
                runOnUiThread(() -> {
                    // NavController must be used on the main thread, so the logout navigation is
                    // posted there whatever thread reports the status.
                    navController.navigate(R.id.nav_logout);
                });
            }
        });
        StajerSafetyApp.updateFirebaseCrashlyticsKeys();
    }

    // Optionsmenü, wenn keine NavigationView vorhanden ist
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        NavigationView navigationView = findViewById(R.id.nav_view);
        if (navigationView == null) {
            getMenuInflater().inflate(R.menu.overflow, menu);
        }
        return result;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        // Falls back to the activity's default up handling when the controller does not consume
        // the event.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration) || super.onSupportNavigateUp();
    }

    private void checkAndSetAppTheme() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing preference reads as false, so the app stays in light mode until the switch is
        // turned on.
        boolean darkTheme = sharedPreferences.getBoolean("app_theme_switch", false);
        int newMode = darkTheme ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
        // Changing the default night mode can recreate running activities, so it is only set when
        // it differs from the current value.
        if (AppCompatDelegate.getDefaultNightMode() != newMode) {
            AppCompatDelegate.setDefaultNightMode(newMode);
        }
    }
}
