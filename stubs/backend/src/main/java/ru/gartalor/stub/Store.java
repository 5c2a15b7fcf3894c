// Stand-in for the app's backend server (which can't be had here), for tests and the local start command.
// Store: the in-memory state of one stub instance (users, tokens, groups, events, participants,
// photos), filled from seed.txt with event days relative to today in Europe/Moscow.
package ru.gartalor.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    static final ZoneId MOSCOW = ZoneId.of("Europe/Moscow");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.uuuu").withResolverStyle(ResolverStyle.STRICT);
    static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("dd.MM.uuuu HH:mm");
    static final Map<String, Object> OK = Json.obj("result", true);

    record User(long id, String login, String password, String placeOfWork) {}

    record Group(String id, String name, String icon) {
        Map<String, Object> json(Integer cn) {
            return Json.obj("id", id, "name", name, "icon", icon, "cn", cn);
        }
    }

    record City(long id, String name, String excursionName) {
        Map<String, Object> json() {
            return Json.obj("id", id, "name", name, "excursionName", excursionName);
        }
    }

    record Person(String id, String nfcId, List<String> nfcTechList) {
        Map<String, Object> json() {
            return Json.obj("id", id, "nfcId", nfcId, "nfcTechList", nfcTechList);
        }
    }

    record Photo(long id, String path, String thumbnail, byte[] data) {
        Map<String, Object> json() {
            return Json.obj("id", id, "path", path, "thumbnail", thumbnail);
        }
    }

    static final class Event {
        long id;
        String type, timeWork, name, description, location, phone, groupName, workerFio;
        Group group;
        City city;
        LocalDateTime at;
        final Map<String, Person> persons = new LinkedHashMap<>();
        final List<Photo> photos = new ArrayList<>();

        Map<String, Object> listJson() { // WorkerEvent
            return Json.obj("id", String.valueOf(id), "city", city == null ? null : city.json(), "name", name,
                    "description", description, "time_work", timeWork, "location", location, "phone", phone,
                    "date", at.format(DAY_TIME), "group_name", groupName, "worker_fio", workerFio,
                    "activity", group.json(null), "type", type);
        }

        Map<String, Object> detailsJson() { // EventDetails
            return Json.obj("id", id, "name", name, "time_work", timeWork,
                    "persons", persons.values().stream().map(Person::json).toList(),
                    "photos", photos.stream().map(Photo::json).toList(),
                    "location", location, "phone", phone, "date", at.format(DAY_TIME),
                    "activity", group.json(null), "city", city == null ? null : city.json());
        }
    }

    final LocalDate today = LocalDate.now(MOSCOW);
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<Long, City> cities = new HashMap<>();
    private final Map<Long, Event> events = new LinkedHashMap<>();
    private final Map<Long, Photo> cardPhotos = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextPhotoId = 1;

    Store() {
        InputStream in = Store.class.getResourceAsStream("/seed.txt");
        if (in == null) throw new IllegalStateException("seed.txt is not on the classpath");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                line = line.strip();
                if (!line.isEmpty() && !line.startsWith("#")) seed(line);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void seed(String line) {
        String[] f = Arrays.stream(line.split("\\|", -1)).map(String::strip).map(s -> s.equals("-") ? null : s).toArray(String[]::new);
        switch (f[0]) {
            case "user" -> users.put(f[2], new User(Long.parseLong(f[1]), f[2], f[3], f[4]));
            case "group" -> groups.put(f[1], new Group(f[1], f[2], f[3]));
            case "city" -> cities.put(Long.parseLong(f[1]), new City(Long.parseLong(f[1]), f[2], f[3]));
            case "event" -> {
                Event e = new Event();
                e.id = Long.parseLong(f[1]);
                e.type = f[2];
                e.group = groups.get(f[3]);
                e.at = today.plusDays(Long.parseLong(f[4])).atTime(LocalTime.parse(f[5]));
                e.timeWork = f[5] + " - " + f[6];
                e.city = f[7] == null ? null : cities.get(Long.parseLong(f[7]));
                e.name = f[8];
                e.description = f[9];
                e.location = f[10];
                e.phone = f[11];
                e.groupName = f[12];
                e.workerFio = f[13];
                if (e.group == null) throw new IllegalStateException("unknown group in seed: " + line);
                events.put(e.id, e);
            }
            case "person" -> events.get(Long.parseLong(f[1])).persons.put(f[2],
                    new Person(f[2], f[3], f[4] == null ? null : List.of(f[4].split(","))));
            case "photo" -> {
                long id = Long.parseLong(f[2]);
                events.get(Long.parseLong(f[1])).photos.add(photo(id, "/photos/", null));
                nextPhotoId = Math.max(nextPhotoId, id + 1);
            }
            default -> throw new IllegalStateException("bad seed line: " + line);
        }
    }

    private static Photo photo(long id, String dir, byte[] data) {
        return new Photo(id, dir + id + ".jpg", dir + "thumb/" + id + ".jpg", data);
    }

    // ---- auth ----

    synchronized Map<String, Object> login(String login, String password) {
        login = login == null ? "" : login.strip();
        password = password == null ? "" : password;
        List<String> missing = new ArrayList<>();
        if (login.isEmpty()) missing.add("Введите логин");
        if (password.isEmpty()) missing.add("Введите пароль");
        if (!missing.isEmpty()) throw new ApiError(422, null, missing.toArray(String[]::new));
        User u = users.get(login);
        if (u == null || !u.password().equals(password)) throw ApiError.of(422, "Неверный логин или пароль");
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = HexFormat.of().formatHex(b);
        tokens.put(token, u);
        return Json.obj("id", u.id(), "login", u.login(), "place_of_work", u.placeOfWork(), "organization", null, "token", token);
    }

    synchronized void checkToken(String token) {
        if (token == null || !tokens.containsKey(token)) throw ApiError.of(403, "Необходимо повторно авторизоваться");
    }

    synchronized Map<String, Object> logout(String token) {
        tokens.remove(token);
        return OK;
    }

    // ---- lists ----

    static LocalDate day(String s) {
        try {
            return LocalDate.parse(s, DAY);
        } catch (DateTimeParseException e) {
            throw ApiError.of(400, "Неверный формат даты: " + s + " (ожидается дд.мм.гггг)");
        }
    }

    private List<Event> between(LocalDate from, LocalDate to) {
        return events.values().stream()
                .filter(e -> !e.at.toLocalDate().isBefore(from) && !e.at.toLocalDate().isAfter(to))
                .sorted(Comparator.comparing((Event e) -> e.at).thenComparingLong(e -> e.id)).toList();
    }

    /** Every group, with cn = its events in the range (0 included, so each group keeps its tab). */
    synchronized List<Object> groups(LocalDate from, LocalDate to) {
        List<Event> in = between(from, to);
        return groups.values().stream()
                .map(g -> (Object) g.json((int) in.stream().filter(e -> e.group == g).count())).toList();
    }

    synchronized List<Object> events(LocalDate from, LocalDate to) {
        return between(from, to).stream().map(e -> (Object) e.listJson()).toList();
    }

    // ---- one event ----

    private Event event(String type, String id) {
        Event e = null;
        try {
            e = events.get(Long.parseLong(id));
        } catch (NumberFormatException ignored) {
        }
        if (e == null || !e.type.equals(type)) {
            throw ApiError.of(404, type.equals("excursion") ? "Экскурсия не найдена" : "Мероприятие не найдено");
        }
        return e;
    }

    synchronized Map<String, Object> details(String type, String id) {
        return event(type, id).detailsJson();
    }

    synchronized Map<String, Object> register(String type, String id, String personId, String nfcId, List<String> techList) {
        Event e = event(type, id);
        if (personId.isBlank()) throw ApiError.of(400, "Не указан номер карты");
        if (e.persons.containsKey(personId)) throw new ApiError(409, "already_registered", "Карта уже зарегистрирована");
        e.persons.put(personId, new Person(personId, nfcId, techList));
        return OK;
    }

    synchronized Map<String, Object> unregister(String type, String id, String personId) {
        if (event(type, id).persons.remove(personId) == null) throw ApiError.of(404, "Участник не зарегистрирован");
        return OK;
    }

    synchronized Map<String, Object> addPhoto(String type, String id, Multipart.Part file) {
        Event e = event(type, id);
        Photo p = photo(nextPhotoId++, "/photos/", file.data());
        e.photos.add(p);
        return p.json();
    }

    /** A card photo belongs to the barcode holder, not to the event's photos. */
    synchronized Map<String, Object> addCardPhoto(String type, String id, Multipart.Part file) {
        event(type, id);
        Photo p = photo(nextPhotoId++, "/card_photos/", file.data());
        cardPhotos.put(p.id(), p);
        return p.json();
    }

    synchronized Map<String, Object> removePhoto(String id) {
        for (Event e : events.values()) {
            if (e.photos.removeIf(p -> String.valueOf(p.id()).equals(id))) return OK;
        }
        throw ApiError.of(404, "Фотография не найдена");
    }
}
