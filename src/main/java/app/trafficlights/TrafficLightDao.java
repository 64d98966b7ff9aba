/*
 * Declares lookup of one light by id, plus update, delete and insert.
 */
package app.trafficlights;

public interface TrafficLightDao {
    TrafficLight findById(int trafficLightId);

    void update(TrafficLight light);

    void delete(TrafficLight light);

    void insert(TrafficLight light);
}
