package com.lorvelix.storage2;

import com.lorvelix.bean.LogEvent;

import java.util.List;

public interface LogDao {

  /**
   * 插入一条日志
   *
   * @param advLog 日志
   */
  void insert(LogEvent advLog);

  /**
   * 批量插入日志
   *
   * @param events 日志
   */
  void insertAll(List<LogEvent> events);

  /**
   * 按内容聚合取积攒的日志，条数超过 limit 时最多取 limit + 300 条
   *
   * @return 每条为 JSON 字符串，带聚合条数字段 "count"
   */
  List<String> queryAggregated(int limit);

  /**
   * 删除上次查询到的最后一条及之前的日志
   *
   * @return 是否删除成功
   */
  boolean deleteUploaded();

  /**
   * Sets the recorded position back so that deleteUploaded removes nothing until the next query.
   */
  void resetLastId();

  /**
   * Number of stored logs, or 0 on error.
   */
  int count();

  /**
   * Deletes the given number of oldest logs.
   */
  void deleteOldest(int count);

  /**
   * 删除超过5天的事件。
   * @return 删除的件数
   */
  int deleteExpired();

}
