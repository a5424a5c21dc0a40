package pl.obsalix.iwamobilesdk.traffic.message;

/**
 * A message the SDK sends to the collector (LOAD, PAGE_VIEW, EVENT, END_PAGE_VIEW, ALIVE). The
 * transport handles it as a Message2: getType() names the frame's Msg_Type and expectsReply()
 * holds the queue until the collector answers.
 */
public interface Message extends Message2 {
}
