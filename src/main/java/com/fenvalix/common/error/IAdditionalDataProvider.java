package com.fenvalix.common.error;

import com.fenvalix.common.logging.Logger;

import java.util.Map;
import java.util.Set;

/**
 * Supplies the app's own entries and extra log files for crash reports.
 */
public interface IAdditionalDataProvider {

    Map<String, String> getAdditionalData();

    Set<Logger.LogConfig> getAdditionalLogs();
}
