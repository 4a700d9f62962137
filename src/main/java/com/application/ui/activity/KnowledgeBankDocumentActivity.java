package com.application.ui.activity;

/**
 * Shows a knowledge bank entry of type "documents": its files, each to open, download or delete,
 * as the product library's document screen does. Intent extras: "moduleId", "id" (the entry's id),
 * "title" and "type".
 */
public class KnowledgeBankDocumentActivity extends ProductLibraryDocumentsActivity {
}
