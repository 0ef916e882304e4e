/*
 * Builds an editor project from an MV template, hands it to a PreviewPlayer, and later swaps
 * pictures into the template's replaceable assets. loadTemplate must run first because it stores
 * creationResult, which replacePictures and getProject read. A failed load clears creationResult,
 * so those calls then do nothing or return null.
 */
package com.valtalix.android.kinder.camera.editor.edit_service

import com.kwai.video.editorsdk2.EditorSdk2MvCreationResult
import com.kwai.video.editorsdk2.EditorSdk2MvUtils
import com.kwai.video.editorsdk2.PreviewPlayer
import com.kwai.video.editorsdk2.model.nano.EditorSdk2

class MvTemplateEditor {
    private var creationResult: EditorSdk2MvCreationResult? = null

    fun loadTemplate(templatePath: String, player: PreviewPlayer) {
        creationResult = EditorSdk2MvUtils.createProjectWithTemplate(templatePath, 0)

        // 检查结果
        if (creationResult == null || creationResult!!.errorCode != 0 || creationResult!!.project == null) {
            creationResult = null
            return
        }

        // 设置工程信息到PreviewPlayer中（注意！！用createProjectWithTemplate创建的，需要调用loadProject接口）
        player.setProject(creationResult!!.project)
        player.loadProject()
    }

    fun replacePictures(player: PreviewPlayer, picturePaths: Map<Int, String>) {
        if (creationResult == null) {
            return
        }

        try {
            val creationResult = this.creationResult
            val mvAssets = creationResult!!.mvAssets
            // The map's value order decides which picture goes into which replaceable slot.
            val paths = picturePaths.values.toTypedArray()
            var i = 0
            var pathIndex = 0
            val size = mvAssets.size
            while (i < size) {
                val asset = mvAssets[i]
                if (asset.isReplaceable) {
                    // Paths are reused in a cycle when there are more replaceable assets than
                    // pictures. For example, 2 pictures over 5 slots use indices 0, 1, 0, 1, 0.
                    val path = paths[pathIndex % paths.size]
                    val project = creationResult!!.project
                    EditorSdk2MvUtils.replaceFileForAllMatchedAnimatedSubAssets(project, creationResult, mvAssets[i].refId,
                            path)
                    ++pathIndex
                }
                ++i
            }

            // Reloads the project so the player picks up the replaced files.
            player.loadProject()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun getProject(): EditorSdk2.VideoEditorProject? {
        return creationResult?.project
    }
}
