/*
 * Keeps pending popup dialogs in first-in, first-out order and shows only the head. Enqueue shows
 * a dialog at once only when it is the sole task; later ones wait until the head's finishTask
 * removes it and calls showCurrent. A shared cache map carries the data that finished dialogs
 * leave under their class names.
 */
package com.km.app.marketing.popup;

import android.support.annotation.NonNull;

import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.util.Logger;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 弹窗工作注册队列
 */
public class PopupTaskQueue {

  private LinkedList<TaskNode> tasks = new LinkedList<>();
  private HashMap<String, Object> cache = new HashMap<>();

  public PopupTaskQueue() {
    init();
  }

  public HashMap<String, Object> getCache() {
    return cache;
  }

  public void init() {
  }

  public PopupTaskQueue enqueue(PopupTaskDialog dialog) {
    dialog.setQueue(this);
    TaskNode node = TaskNode.wrap(dialog);
    this.tasks.addLast(node);
    // With one task already queued, a second enqueue only appends, since the size is then 2.
    if (this.tasks.size() == 1) {
      showCurrent();
    }
    return this;
  }

  /**
   * 操作弹窗显示
   */
  public void showCurrent() {
    if (tasks.size() > 0 && tasks.get(0) != null && tasks.get(0).dialog != null) {
      tasks.get(0).dialog.showContent();
    }
  }

  public void removeCurrent() {
    if (tasks.size() > 0 && tasks.get(0) != null) {
      tasks.remove(0);
    }
  }

  public boolean isCurrent(PopupTaskDialog dialog) {
    return tasks.size() > 0 && tasks.get(0) != null && tasks.get(0).dialog == dialog;
  }

  public boolean isShowing(@NonNull Class<? extends BaseDialog> clazz) {
    boolean result = false;
    if (tasks.size() > 0 && tasks.get(0) != null) {
      // Compares exact class names, so a subclass of clazz at the head gives false.
      result = clazz.getName().equals(tasks.get(0).dialog.getClass().getName());
      Logger.print(String.format("%1s %2s", clazz.getName(), result ? "is showing" : "isn't showing"));
    }
    return result;
  }

  public boolean hasTasks() {
    return tasks.size() > 0 && tasks.get(0) != null;
  }

  /**
   * 操作弹窗消失
   */
  public void dismissCurrent() {
    if (tasks.size() > 0 && tasks.get(0) != null) {
      // dismissDialog reaches finishTask, which removes this head and shows the next dialog.
      tasks.get(0).dialog.dismissDialog();
    }
  }

  public static class TaskNode {
    public TaskNode next;
    public PopupTaskDialog dialog;
    public int priority = 0;

    public static TaskNode wrap(PopupTaskDialog dialog) {
      TaskNode task = new TaskNode();
      task.dialog = dialog;
      return task;
    }
  }
}
