/*
 * Immutable holder of one InAppProductResponse; Lombok generates its one-argument constructor,
 * getter, equals, hashCode and toString.
 */
package pl.obsalix.quizeirro.data.event;

import lombok.Data;
import pl.obsalix.quizeirro.data.model.response.InAppProductResponse;

@Data
public class InAppProductsUpdateEvent {
    private final InAppProductResponse inAppProductsResponse;
}
