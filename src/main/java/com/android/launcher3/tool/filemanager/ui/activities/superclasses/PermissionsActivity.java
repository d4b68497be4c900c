package com.android.launcher3.tool.filemanager.ui.activities.superclasses;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the file manager's screens. */
public class PermissionsActivity extends AppCompatActivity {
}
