/*
 * Contract for response models that carry a RequestResult status.
 */
package pl.obsalix.quizeirro.data.model;

public interface RequestResultHolder {
    RequestResult getRequestResult();
}
