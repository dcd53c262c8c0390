import com.google.apphosting.executor.PubsubTaskRunnerPayload;
import com.google.common.flags.Flag;
import com.google.common.flags.InvalidFlagValueException;
import com.google.common.flags.ext.DurationFlag;
import com.google.io.protocol.MessageSet;

import java.time.Duration;

/**
 * Sets a duration flag from the first argument, then carries a payload built from the next two
 * arguments (message, topic) through an encoded MessageSet. Usage: DURATION MESSAGE TOPIC
 */
public class Example {
  public static void main(String[] args) {
    Flag<Duration> timeout = DurationFlag.zero();
    try {
      timeout.setFromString(args[0]);
    } catch (InvalidFlagValueException e) {
      System.err.println("refused: " + e.getMessage());
      System.exit(1);
    }
    System.out.println("duration: " + timeout.get() + " (" + timeout.getParsableStringValue() + ")");

    PubsubTaskRunnerPayload payload =
        new PubsubTaskRunnerPayload().setPubsubMessage(args[1]).setInternalTopicName(args[2]);
    MessageSet set = new MessageSet().setExtension(PubsubTaskRunnerPayload.messageSetExtension, payload);
    MessageSet decoded = new MessageSet();
    if (!decoded.parseFrom(set.toByteArray())) {
      throw new IllegalStateException("the MessageSet did not decode");
    }
    PubsubTaskRunnerPayload back = decoded.getExtension(PubsubTaskRunnerPayload.messageSetExtension);
    System.out.println("pubsub_message: " + back.getPubsubMessage());
    System.out.println("internal_topic_name: " + back.getInternalTopicName());
  }
}
