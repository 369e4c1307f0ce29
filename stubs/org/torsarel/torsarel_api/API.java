// Stand-in for the maker's library: debugging help.
package org.torsarel.torsarel_api;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public class API {
  private static final Logger LOGGER = LogUtils.getLogger();

  /** Logs at most depth frames of the calling thread's current stack, the caller first. */
  public static void printStackTrace(int depth) {
    StackWalker.getInstance().walk(frames -> frames.skip(1).limit(depth).toList())
        .forEach(frame -> LOGGER.info("  at {}", frame));
  }
}
