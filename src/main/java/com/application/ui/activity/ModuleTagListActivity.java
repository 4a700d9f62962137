package com.application.ui.activity;

/**
 * Shows the tags of one module whose tag list is enabled, as ModuleRecyclerViewFragment opens it.
 * It is the group tag screen with the tags taken from the "TagList" extra (the module's broadcast
 * tags JSON) instead of a group row; a tap opens the module's broadcasts of that tag.
 */
public class ModuleTagListActivity extends ModuleRecyclerTagsActivity {
    private static final String TAG = ModuleTagListActivity.class.getSimpleName();

    /**
     * The module stands where the parent expects its group: its id goes to groupId, which
     * onModuleClick hands on as the "moduleId" of the broadcast list.
     */
    @Override
    public void loadModules() {
        broadcastTags = getIntent().getStringExtra("TagList");
        groupId = getIntent().getStringExtra("moduleId");
        super.loadModules();
    }
}
