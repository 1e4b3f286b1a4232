package me.add1.resource;

import java.io.File;

import me.add1.http.ResourceCallback;

/**
 * Call back for requiring a resource file
 *
 *
 */
public interface FileTarget extends ResourceCallback<File> {
}
